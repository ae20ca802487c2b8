/*
 * Mutable bean holding the settings of a core authentication module: registration, password
 * restore and captcha switches, the two captcha keys and a password strength policy number. It
 * fulfils the CoreAuthModule contract, and BaseAuthModuleImpl supplies the rest of the module
 * state. Each is* method required by the interface reads the same field as the matching get* bean
 * accessor, so both names always agree. All values are boxed and start as null, and no setter
 * validates or defaults them.
 */
package jetbrains.jetpass.auth.module.core.api;

import jetbrains.jetpass.auth.module.core.rest.client.api.CoreAuthModule;
import jetbrains.jetpass.pojo.api.authority.BaseAuthModuleImpl;

/**
 * @noinspection unchecked
 */
public class CoreAuthModuleImpl extends BaseAuthModuleImpl implements CoreAuthModule {

    private Boolean myRegistrationEnabled;
    private Boolean myPasswordRestoreEnabled;
    private Boolean myCaptchaEnabled;
    private String myCaptchaPublicKey;
    private String myCaptchaPrivateKey;
    private Integer myPasswordStrengthPolicy;

    /**
     * Delegates to the bean getter rather than reading the field, so an override of
     * getRegistrationEnabled also changes what the interface method returns.
     */
    @Override
    public Boolean isRegistrationEnabled() {
        return getRegistrationEnabled();
    }

    @Override
    public Boolean isPasswordRestoreEnabled() {
        return getPasswordRestoreEnabled();
    }

    @Override
    public Boolean isCaptchaEnabled() {
        return getCaptchaEnabled();
    }

    public Boolean getRegistrationEnabled() {
        return myRegistrationEnabled;
    }

    public void setRegistrationEnabled(Boolean value) {
        myRegistrationEnabled = value;
    }

    public Boolean getPasswordRestoreEnabled() {
        return myPasswordRestoreEnabled;
    }

    public void setPasswordRestoreEnabled(Boolean value) {
        myPasswordRestoreEnabled = value;
    }

    public Boolean getCaptchaEnabled() {
        return myCaptchaEnabled;
    }

    public void setCaptchaEnabled(Boolean value) {
        myCaptchaEnabled = value;
    }

    @Override
    public String getCaptchaPublicKey() {
        return myCaptchaPublicKey;
    }

    public void setCaptchaPublicKey(String value) {
        myCaptchaPublicKey = value;
    }

    @Override
    public String getCaptchaPrivateKey() {
        return myCaptchaPrivateKey;
    }

    public void setCaptchaPrivateKey(String value) {
        myCaptchaPrivateKey = value;
    }

    @Override
    public Integer getPasswordStrengthPolicy() {
        return myPasswordStrengthPolicy;
    }

    public void setPasswordStrengthPolicy(Integer value) {
        myPasswordStrengthPolicy = value;
    }

}
