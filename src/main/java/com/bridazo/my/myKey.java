/*
 * Application subclass that, at process start, activates the AppMetrica SDK with a fixed API key
 * and turns on automatic activity tracking.
 */
package com.bridazo.my;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class myKey extends Application {

    /**
     * API key handed to the configuration builder.
     */
    private static final String Key="00000000-0000-0000-0000-000000000000";

    /**
     * Runs before any activity is created, so tracking covers the first screen.
     */
    @Override public void onCreate() {
        super.onCreate();
        // Creating an extended library configuration.
        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder(Key);
        // Initialize the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        // Automatic activity tracking.
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
