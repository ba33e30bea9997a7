package com.baidu.platform.comapi.wnplatform.option;

import com.baidu.mapapi.map.MapLanguage;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class EngineOptions {
    final MapLanguage language;

    EngineOptions(MapLanguage language) {
        this.language = language;
    }

    public static class Builder {
        private MapLanguage language = MapLanguage.CHINESE;

        public Builder setLanguageType(MapLanguage language) {
            this.language = language;
            return this;
        }

        public EngineOptions build() {
            return new EngineOptions(language);
        }
    }
}
