/*
 * Reads environment settings from a properties file at a fixed external-storage path. The "env"
 * key selects whether the test or online variants of the ticket and protocol host keys are
 * returned. getProperties loads the file once into urlProps. getValue turns a missing file, a
 * failed load or a missing key into an empty string, so without the file isDebug is false and
 * isOnline is true.
 */
package com.nearme.plugin.utils.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

// 配置文件中 env 为 "1" 时为测试环境
public class PropertyUtil {

    private static final String env = "env";
    /**
     * Filled on the first successful load and reused afterwards, so later edits to the file are
     * not seen. While the file is absent it stays null and each call rechecks whether the file
     * exists.
     */
    private static Properties urlProps;

    public static final String ENV_CONFIG_PATH =
        Environment.getExternalStorageDirectory() + "/nearme/config";

    public static final String ENV_CONFIG_FILE_NAME =
        ENV_CONFIG_PATH + File.separator + "pay_env_config.properties";

    private static final String domain_ticket_test = "domain_ticket_test";
    private static final String domain_ticket_online = "domain_ticket_online";

    private static final String domain_protocol_test = "domain_protocol_test";
    private static final String domain_protocol_online = "domain_protocol_online";


    public static boolean fileExsit() {
        File file = new File(ENV_CONFIG_FILE_NAME);
        return file.exists();

    }

    public static boolean isOnline() {
        if (isDebug()) {
            return false;
        }
        return true;
    }

    public static boolean isDebug() {

        String isDebug = getValue(env);
        // Only "1", compared without case, selects test; any other value, including "" from a
        // missing key or file, selects online.
        if (isDebug != null && isDebug.equalsIgnoreCase("1")) {
            return true;
        }
        return false;
    }

    /**
     * Gives "" when the selected key is missing or the file is absent.
     */
    public static String getDomainTicketHost() {
        if (isDebug()) {
            return getValue(domain_ticket_test);
        } else {
            return getValue(domain_ticket_online);
        }

    }

    public static String getDomainProtocolHost() {
        if (isDebug()) {
            return getValue(domain_protocol_test);
        } else {
            return getValue(domain_protocol_online);
        }
    }

    public static Properties getProperties() {
        // A failed load resets urlProps to null, so the next call tries to read the file again.
        if (fileExsit() && urlProps == null) {
            urlProps = new Properties();
            try {
                FileInputStream fis = new FileInputStream(ENV_CONFIG_FILE_NAME);
                urlProps.load(fis);
            } catch (FileNotFoundException e) {
                urlProps = null;
            } catch (Exception e) {
                urlProps = null;
                e.printStackTrace();
            }

        }

        return urlProps;

    }

    /**
     * Always returns a non-null string, mapping both a missing file and a missing key to "".
     */
    private static String getValue(String key) {

        String propVal = "";
        if (getProperties() == null) {
            return propVal;
        }

        propVal = getProperties().getProperty(key);
        if (propVal == null) {
            return "";
        }
        return propVal;

    }

}
