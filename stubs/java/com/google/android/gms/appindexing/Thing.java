// Stand-in for Google Play services' App Indexing Thing (the indexed item): a no-op; the
// builder accepts a name and URL and discards them.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
