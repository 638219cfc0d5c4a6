package com.Company.ProductName;

public final class R {

    public static final class xml {
        public static final int network_security_config = 2132082691;

        private xml() {
        }
    }

    private R() {
    }
}
