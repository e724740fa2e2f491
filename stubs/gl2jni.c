/*
 * Stand-in for the native OpenGL renderer (libgl2jni) that JNILib wraps. The real renderer is not
 * available here; this one keeps a handle with the screen size and a frame count, so that the
 * Java side can create, resize, draw and release it. It draws nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    jint width;
    jint height;
    jlong frames;
} Renderer;

JNIEXPORT jlong JNICALL Java_com_sydator_xmastreewallpaper_JNILib_init(JNIEnv *env, jobject self, jobject renderParams)
{
    return (jlong)(intptr_t)calloc(1, sizeof(Renderer));
}

JNIEXPORT void JNICALL Java_com_sydator_xmastreewallpaper_JNILib_onSurfaceCreated(JNIEnv *env, jobject self, jlong handle, jobject renderParams, jobject context)
{
    ((Renderer *)(intptr_t)handle)->frames = 0;
}

JNIEXPORT void JNICALL Java_com_sydator_xmastreewallpaper_JNILib_onSurfaceChanged(JNIEnv *env, jobject self, jlong handle, jobject renderParams, jobject context)
{
}

JNIEXPORT void JNICALL Java_com_sydator_xmastreewallpaper_JNILib_render(JNIEnv *env, jobject self, jlong handle, jfloat secs, jobject renderParams)
{
    ((Renderer *)(intptr_t)handle)->frames++;
}

JNIEXPORT void JNICALL Java_com_sydator_xmastreewallpaper_JNILib_cleanup(JNIEnv *env, jobject self, jlong handle, jboolean leaveThinstances)
{
    /* As in setBannerText, a 0 handle throws. */
    if (handle == 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "no renderer");
    free((Renderer *)(intptr_t)handle);
}

JNIEXPORT void JNICALL Java_com_sydator_xmastreewallpaper_JNILib_setScreenSize(JNIEnv *env, jobject self, jlong handle, jint width, jint height)
{
    Renderer *r = (Renderer *)(intptr_t)handle;
    r->width = width;
    r->height = height;
}

JNIEXPORT void JNICALL Java_com_sydator_xmastreewallpaper_JNILib_setBannerText(JNIEnv *env, jobject self, jlong handle, jstring text, jstring clock, jstring imageSuffix)
{
    /* A 0 handle is no renderer: the real one would crash on it, this one throws. */
    if (handle == 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "no renderer");
}
