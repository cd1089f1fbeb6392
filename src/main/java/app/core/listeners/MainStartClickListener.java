package app.core.listeners;

import android.util.Log;
import android.view.View;

import app.editor.text.MediaUtils;
import app.permission.PermissionUtils;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Click handler for the main screen. It starts work once requiredPermissions are held; otherwise
 * it requests them, or reports them as granted, under request code 1001.
 */
public final class MainStartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View unused) {
        MainActivity self = this.activity;
        // When permissions are held, the work goes to a new thread only if the source path exists
        // and the output path does not. In every other case views are set up and projects loaded
        // directly on the calling thread.
        if (MediaUtils.hasPermissions(self, self.requiredPermissions)) {
            String sourceDir = self.sourcePath;
            String outputDir = self.outputPath;
            File srcFile = new File(sourceDir);
            File outFile = new File(outputDir);
            if (srcFile.exists() && !outFile.exists()) {
                self.progressView.setVisibility(View.VISIBLE);
                new Thread(new ResetPositionTask(self)).start();
            } else {
                self.setupViews();
                self.loadProjects();
            }
        } else {
            // From here on, only the filtered list is requested or reported, never
            // requiredPermissions itself.
            String[] permissions0 = MediaUtils.filterPermissions(self.requiredPermissions);
            p.a.a.i.d helper = p.a.a.i.d.c(self);
            String okLabel = helper.b().getString(android.R.string.ok);
            String cancelLabel = helper.b().getString(android.R.string.cancel);
            // Every later call gets its own clone, so no callee can change the array that the
            // following steps read.
            String[] permissions = (String[]) permissions0.clone();
            if (!PermissionUtils.hasPermissions(helper.b(), (String[]) permissions.clone())) {
                String[] requested = (String[]) permissions.clone();
                boolean showRationale = false;
                // The first permission for which helper.d returns true is enough to take the
                // rationale path. Both request paths return, so the reporting below never runs
                // after a request.
                for (String permission : requested) {
                    if (helper.d(permission)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    helper.e("need", okLabel, cancelLabel, -1, 1001, requested);
                    return;
                }
                helper.a(1001, requested);
                return;
            }
            // Everything is already granted: report the permissions as granted
            // and run the methods annotated for request code 1001.
            Object host = helper.a_4;
            String[] granted = (String[]) permissions.clone();
            // Every result is 0, so each permission goes to grantedList and deniedList stays
            // empty.
            int[] grantResults = new int[granted.length];
            for (int k = 0; k < granted.length; k++) {
                grantResults[k] = 0;
            }
            Object[] receivers = {host};
            ArrayList<String> grantedList = new ArrayList<>();
            ArrayList<String> deniedList = new ArrayList<>();
            for (int k = 0; k < granted.length; k++) {
                String permission = granted[k];
                if (grantResults[k] == 0) {
                    grantedList.add(permission);
                } else {
                    deniedList.add(permission);
                }
            }
            for (Object receiver : receivers) {
                if (!grantedList.isEmpty() && receiver instanceof p.a.a.c) {
                    ((p.a.a.c) receiver).i(1001, grantedList);
                }
                if (!deniedList.isEmpty() && receiver instanceof p.a.a.c) {
                    ((p.a.a.c) receiver).g(1001, deniedList);
                }
                // Annotated methods run only if something was granted and nothing denied. An empty
                // filtered list therefore invokes nothing.
                if (!grantedList.isEmpty() && deniedList.isEmpty()) {
                    Class<?> clazz = receiver.getClass();
                    boolean generated;
                    // A generated subclass needs both a name ending in "_" and the HasViews
                    // interface. Without the annotations library on the classpath, the receiver
                    // counts as a plain class.
                    if (receiver.getClass().getSimpleName().endsWith("_")) {
                        try {
                            generated = Class.forName("org.androidannotations.api.view.HasViews").isInstance(receiver);
                        } catch (ClassNotFoundException e) {
                            generated = false;
                        }
                    } else {
                        generated = false;
                    }
                    // AndroidAnnotations subclasses keep the annotated methods in their superclass.
                    if (generated) {
                        clazz = clazz.getSuperclass();
                    }
                    // Every ancestor is scanned, so annotated methods declared on any superclass
                    // run as well.
                    while (clazz != null) {
                        for (Method method : clazz.getDeclaredMethods()) {
                            p.a.a.a annotation = method.getAnnotation(p.a.a.a.class);
                            if (annotation != null && annotation.value() == 1001) {
                                // Only parameter count is checked. A method with parameters throws
                                // and stops the whole walk instead of being skipped.
                                if (method.getParameterTypes().length > 0) {
                                    throw new RuntimeException("Cannot execute method " + method.getName()
                                            + " because it is non-void method and/or has input parameters.");
                                }
                                try {
                                    // Making the method accessible lets private annotated methods
                                    // be invoked.
                                    if (!method.isAccessible()) {
                                        method.setAccessible(true);
                                    }
                                    method.invoke(receiver);
                                } catch (IllegalAccessException e) {
                                    // Exceptions from an invoked method are logged, not rethrown,
                                    // and the scan continues with the next method.
                                    Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                                } catch (InvocationTargetException e) {
                                    Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e);
                                }
                            }
                        }
                        clazz = clazz.getSuperclass();
                    }
                }
            }
        }
    }

    public MainStartClickListener(MainActivity p1) {
        this.activity = p1;
    }
}
