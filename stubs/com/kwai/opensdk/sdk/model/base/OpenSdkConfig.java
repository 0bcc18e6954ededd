// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.base;

/** How requests are sent. The version check and the loading view are kept, not acted on. */
public class OpenSdkConfig {
    public final boolean goToMargetAppNotInstall;
    public final boolean goToMargetAppVersionNotSupport;
    public final boolean setNewTaskFlag;
    public final boolean setClearTaskFlag;
    public final boolean showDefaultLoading;

    private OpenSdkConfig(Builder builder) {
        goToMargetAppNotInstall = builder.goToMargetAppNotInstall;
        goToMargetAppVersionNotSupport = builder.goToMargetAppVersionNotSupport;
        setNewTaskFlag = builder.setNewTaskFlag;
        setClearTaskFlag = builder.setClearTaskFlag;
        showDefaultLoading = builder.showDefaultLoading;
    }

    /** Every setting is off until it is set. */
    public static class Builder {
        private boolean goToMargetAppNotInstall;
        private boolean goToMargetAppVersionNotSupport;
        private boolean setNewTaskFlag;
        private boolean setClearTaskFlag;
        private boolean showDefaultLoading;

        public Builder setGoToMargetAppNotInstall(boolean value) {
            goToMargetAppNotInstall = value;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean value) {
            goToMargetAppVersionNotSupport = value;
            return this;
        }

        public Builder setSetNewTaskFlag(boolean value) {
            setNewTaskFlag = value;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean value) {
            setClearTaskFlag = value;
            return this;
        }

        public Builder setShowDefaultLoading(boolean value) {
            showDefaultLoading = value;
            return this;
        }

        public OpenSdkConfig build() {
            return new OpenSdkConfig(this);
        }
    }
}
