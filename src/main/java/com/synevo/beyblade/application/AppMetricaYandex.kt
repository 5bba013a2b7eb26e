/*
 * Application subclass that activates AppMetrica analytics when the process starts, using a built
 * config, then turns on automatic tracking of activity lifecycles.
 */
package com.synevo.beyblade.application

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class AppMetricaYandex : Application() {
    override fun onCreate() {
        super.onCreate()
        val configBuilder = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
        YandexMetrica.activate(applicationContext, configBuilder.build())
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
