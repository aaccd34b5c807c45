// Stand-in for AppMetrica's config: only the builder calls the app makes.
package com.yandex.metrica

class YandexMetricaConfig private constructor() {

    class Builder(apiKey: String) {
        fun build() = YandexMetricaConfig()
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
