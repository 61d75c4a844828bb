/*
 * Stand-in for the app's native "server_config" library (the maker's server settings are not
 * available here). Each getter of BusinessCardApplication returns a setting read from the
 * environment, so that the app talks to the catalog/ad server stand-in on this machine
 * (see README: SERVER_* variables; pom.xml sets them for the tests and the launcher).
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

#define GETTER(method, variable) \
    JNIEXPORT jstring JNICALL \
    Java_com_alrebex_pregnancyphotoeditor_ui_BusinessCardApplication_##method(JNIEnv *env, jobject thiz) { \
        (void) thiz; \
        return setting(env, variable); \
    }

GETTER(getServiceName, "SERVER_SERVICE_NAME")
GETTER(getBaseUrl, "SERVER_BASE_URL")
GETTER(getBucketName, "SERVER_BUCKET_NAME")
GETTER(getAdvBaseUrl, "SERVER_ADV_BASE_URL")
GETTER(getImageBucketName, "SERVER_IMAGE_BUCKET_NAME")
GETTER(getTutorialVideoUrl, "SERVER_TUTORIAL_VIDEO_URL")
