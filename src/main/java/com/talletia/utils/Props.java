package com.talletia.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The account SDK's settings, read from zteauth.properties on the class path when the app ships
 * one; empty otherwise.
 */
public class Props extends Properties {

    public Props() {
        try (InputStream in = Props.class.getResourceAsStream("/zteauth.properties")) {
            if (in != null) {
                load(in);
            }
        } catch (IOException ignored) {
        }
    }
}
