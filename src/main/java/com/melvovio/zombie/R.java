package com.melvovio.zombie;

public final class R {
    private R() {}

    public static final class drawable {
        public static int icon;

        static {
            R.drawable.icon = 0x7f0801dd;
        }

        private drawable() {
        }
    }

    public static final class raw {
        public static int keep;

        static {
            R.raw.keep = 0x7f0e0001;
        }

        private raw() {
        }
    }

    public static final class string {
        public static int app_name;
        public static int channel_id;
        public static int com_google_firebase_crashlytics_mapping_file_id;
        public static int default_web_client_id;
        public static int facebook_app_id;
        public static int facebook_client_token;
        public static int gcm_defaultSenderId;
        public static int google_api_key;
        public static int google_app_id;
        public static int google_crash_reporting_api_key;
        public static int google_storage_bucket;
        public static int ironsource_id;
        public static int project_id;

        static {
            R.string.app_name = 0x7f0f0195;
            R.string.channel_id = 0x7f0f01a3;
            R.string.com_google_firebase_crashlytics_mapping_file_id = 0x7f0f01aa;
            R.string.default_web_client_id = 0x7f0f01df;
            R.string.facebook_app_id = 0x7f0f01e5;
            R.string.facebook_client_token = 0x7f0f01e6;
            R.string.gcm_defaultSenderId = 0x7f0f01ee;
            R.string.google_api_key = 0x7f0f01f2;
            R.string.google_app_id = 0x7f0f01f3;
            R.string.google_crash_reporting_api_key = 0x7f0f01f4;
            R.string.google_storage_bucket = 0x7f0f01f7;
            R.string.ironsource_id = 0x7f0f01fd;
            R.string.project_id = 0x7f0f0242;
        }

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme;
        public static int AppTheme;

        static {
            R.style.AppBaseTheme = 0x7f100007;
            R.style.AppTheme = 0x7f100008;
        }

        private style() {
        }
    }

    public static final class xml {
        public static int provider_paths;

        static {
            R.xml.provider_paths = 0x7f120003;
        }

        private xml() {
        }
    }
}
