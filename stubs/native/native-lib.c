/*
 * Stand-in for the app's native key library (native-lib). Each function returns the value of a
 * setting of this machine, an environment variable ("" when unset), so the backend stand-in
 * (stubs/java/backend), which reads the same variables, signs and encrypts with the same values.
 * No key is written here. LICENSEKEY and MERCHANTID return "": no key is made for the billing
 * licence.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *setting(const char *name) {
    const char *value = getenv(name);
    return value == NULL ? "" : value;
}

static jstring string_of(JNIEnv *env, const char *name) {
    return (*env)->NewStringUTF(env, setting(name));
}

/* BaseService.hashKey(): "<signing key>#<app id>". */
JNIEXPORT jstring JNICALL
Java_ultrafast_vpn_net_data_common_BaseService_hashKey(JNIEnv *env, jobject thiz) {
    const char *key = setting("ULTRAFAST_SIGNING_KEY");
    const char *appId = setting("ULTRAFAST_APP_ID");
    size_t size = strlen(key) + strlen(appId) + 2;
    char *joined = malloc(size);
    jstring result;
    (void) thiz;
    if (joined == NULL) {
        return NULL;
    }
    strcpy(joined, key);
    strcat(joined, "#");
    strcat(joined, appId);
    result = (*env)->NewStringUTF(env, joined);
    free(joined);
    return result;
}

/* UltraFastEncrypt.iv(): the AES IV of the server credentials. */
JNIEXPORT jstring JNICALL
Java_ultrafast_vpn_net_util_UltraFastEncrypt_iv(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return string_of(env, "ULTRAFAST_IV");
}

/* UltraFastEncryptTest.ivTest(): the AES IV of the voucher code. */
JNIEXPORT jstring JNICALL
Java_ultrafast_vpn_net_util_UltraFastEncryptTest_ivTest(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return string_of(env, "ULTRAFAST_IV_TEST");
}

/* HomeFragment.defaultKey(): one part of the credential key. */
JNIEXPORT jstring JNICALL
Java_ultrafast_vpn_net_activity_home_HomeFragment_defaultKey(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return string_of(env, "ULTRAFAST_DEFAULT_KEY");
}

/* HomeFragmentOpenVpn.defaultKey(): the same part, for the OpenVPN screen. */
JNIEXPORT jstring JNICALL
Java_ultrafast_vpn_net_activity_openvpn_HomeFragmentOpenVpn_defaultKey(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return string_of(env, "ULTRAFAST_DEFAULT_KEY");
}

/* PremiumActivity.LICENSEKEY(): always empty. */
JNIEXPORT jstring JNICALL
Java_ultrafast_vpn_net_activity_premium_PremiumActivity_LICENSEKEY(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env, "");
}

/* PremiumActivity.MERCHANTID(): always empty. */
JNIEXPORT jstring JNICALL
Java_ultrafast_vpn_net_activity_premium_PremiumActivity_MERCHANTID(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env, "");
}
