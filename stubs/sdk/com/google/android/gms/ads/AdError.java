// Stand-in for AdMob's AdError (com.google.android.gms:play-services-ads 19.x, not served): code, message, domain.
package com.google.android.gms.ads;

/**
 * Keeps an ad error's code, message and domain as given to the constructor, and toString writes
 * them in JSON form.
 */
public class AdError {

    public static final String MOBILE_ADS_DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
    }
}
