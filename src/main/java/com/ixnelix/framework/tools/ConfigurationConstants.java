/*
 * Preference keys whose values together give the protocol, host, port and path of the service the
 * app talks to.
 */
package com.ixnelix.framework.tools;

/**
 * Keys of the settings that the app reads outside the settings screen.
 */
public interface ConfigurationConstants {
    String KEY_SERVICE_PROTOCOL = "app.service_protocol";
    String KEY_SERVICE_HOST = "app.service_host";
    String KEY_SERVICE_PORT = "app.service_port";
    String KEY_SERVICE_PATH = "app.service_path";
}
