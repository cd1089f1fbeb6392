/*
 * Declares an empty configuration class with no fields or methods.
 */
package app.config;

public class AppConfig {
}
