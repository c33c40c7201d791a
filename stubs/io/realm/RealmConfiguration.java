/*
 * Stand-in for Realm's RealmConfiguration: a store is told apart by its file, the name in the
 * app's files folder; the encryption key and schema version are not used.
 */
package io.realm;

import android.content.Context;

public final class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private final String folder;
        private String name = "default.realm";

        public Builder(Context context) {
            folder = context.getFilesDir().getAbsolutePath();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(folder + "/" + name);
        }
    }
}
