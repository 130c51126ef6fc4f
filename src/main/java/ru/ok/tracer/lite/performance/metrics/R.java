package ru.ok.tracer.lite.performance.metrics;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int rootca_ssl_rsa2022 = 2131951654;
        public static final int ru_ok_tracer_keep = 2131951655;

        private raw() {
        }
    }
}
