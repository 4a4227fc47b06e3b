/* Stand-in for the card reader's JNI library (libP11JNI.so): each native method of
 * tw.com.norvato.Token is handed to a PKCS#11 module loaded with dlopen
 * ($P11JNI_MODULE, else SoftHSM2). Slot ids travel as jint (uint32 casts). */
#include <dlfcn.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <jni.h>
#include <p11-kit/pkcs11.h>

#define DEFAULT_MODULE "/usr/lib/softhsm/libsofthsm2.so"
#define SLOT(s) ((CK_SLOT_ID)(uint32_t)(s))
#define JSLOT(id) ((jint)(uint32_t)(id))
#define NO_SESSION ((jlong)-1)

static CK_FUNCTION_LIST_PTR p11;

static jbyteArray bytes(JNIEnv *env, const void *buf, CK_ULONG len)
{
    jbyteArray a = (*env)->NewByteArray(env, (jsize)len);
    if (a && len)
        (*env)->SetByteArrayRegion(env, a, 0, (jsize)len, (const jbyte *)buf);
    return a;
}

/* Object of the given class whose CKA_ID is the single byte index+1. */
static CK_OBJECT_HANDLE find(CK_SESSION_HANDLE s, CK_OBJECT_CLASS cls, jint index)
{
    CK_BYTE id = (CK_BYTE)(index + 1);
    CK_ATTRIBUTE t[] = { { CKA_CLASS, &cls, sizeof cls }, { CKA_ID, &id, 1 } };
    CK_OBJECT_HANDLE o = CK_INVALID_HANDLE;
    CK_ULONG n = 0;
    if (p11->C_FindObjectsInit(s, t, 2) != CKR_OK)
        return CK_INVALID_HANDLE;
    if (p11->C_FindObjects(s, &o, 1, &n) != CKR_OK)
        n = 0;
    p11->C_FindObjectsFinal(s);
    return n ? o : CK_INVALID_HANDLE;
}

static void setString(JNIEnv *env, jobject obj, const char *field, const CK_UTF8CHAR *s, size_t len)
{
    char buf[129];
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "Ljava/lang/String;");
    jstring str;
    while (len && (s[len - 1] == ' ' || s[len - 1] == 0))
        len--;
    if (len >= sizeof buf)
        len = sizeof buf - 1;
    memcpy(buf, s, len);
    buf[len] = 0;
    if (!f || !(str = (*env)->NewStringUTF(env, buf)))
        return;
    (*env)->SetObjectField(env, obj, f, str);
}

JNIEXPORT jlong JNICALL Java_tw_com_norvato_Token_initialize(JNIEnv *env, jclass cls)
{
    CK_C_INITIALIZE_ARGS args = { NULL, NULL, NULL, NULL, CKF_OS_LOCKING_OK, NULL };
    CK_RV rv;
    if (!p11) {
        const char *path = getenv("P11JNI_MODULE");
        void *h = dlopen(path && *path ? path : DEFAULT_MODULE, RTLD_NOW);
        CK_C_GetFunctionList get = h ? (CK_C_GetFunctionList)dlsym(h, "C_GetFunctionList") : NULL;
        if (!get || get(&p11) != CKR_OK || !p11) {
            p11 = NULL;
            return -1;
        }
    }
    rv = p11->C_Initialize(&args);
    return (rv == CKR_OK || rv == CKR_CRYPTOKI_ALREADY_INITIALIZED) ? 0 : (jlong)rv;
}

JNIEXPORT jintArray JNICALL Java_tw_com_norvato_Token_getTokens(JNIEnv *env, jclass cls, jlong module)
{
    CK_ULONG n = 0, i, k = 0;
    CK_SLOT_ID *ids = NULL;
    jint *out = NULL;
    jintArray res;
    if (p11 && p11->C_GetSlotList(CK_TRUE, NULL, &n) == CKR_OK && n
        && (ids = calloc(n, sizeof *ids)) && (out = calloc(n, sizeof *out))
        && p11->C_GetSlotList(CK_TRUE, ids, &n) == CKR_OK) {
        for (i = 0; i < n; i++) {
            CK_TOKEN_INFO ti;
            if (p11->C_GetTokenInfo(ids[i], &ti) == CKR_OK && (ti.flags & CKF_TOKEN_INITIALIZED))
                out[k++] = JSLOT(ids[i]);
        }
    }
    res = (*env)->NewIntArray(env, (jsize)k);
    if (res && k)
        (*env)->SetIntArrayRegion(env, res, 0, (jsize)k, out);
    free(ids);
    free(out);
    return res;
}

JNIEXPORT jbyteArray JNICALL Java_tw_com_norvato_Token_getTokenInfo(JNIEnv *env, jobject self, jlong module, jint slot)
{
    CK_SLOT_INFO si;
    CK_TOKEN_INFO ti;
    if (!p11)
        return NULL;
    if (p11->C_GetSlotInfo(SLOT(slot), &si) == CKR_OK)
        setString(env, self, "readerName", si.slotDescription, sizeof si.slotDescription);
    if (!(*env)->ExceptionCheck(env) && p11->C_GetTokenInfo(SLOT(slot), &ti) == CKR_OK) {
        setString(env, self, "manufacturer", ti.manufacturerID, sizeof ti.manufacturerID);
        setString(env, self, "label", ti.label, sizeof ti.label);
        setString(env, self, "serialNumber", ti.serialNumber, sizeof ti.serialNumber);
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_tw_com_norvato_Token_isTokenPresent(JNIEnv *env, jobject self, jlong module, jint slot)
{
    CK_SLOT_INFO si;
    return (p11 && p11->C_GetSlotInfo(SLOT(slot), &si) == CKR_OK && (si.flags & CKF_TOKEN_PRESENT)) ? 0 : 1;
}

JNIEXPORT jlong JNICALL Java_tw_com_norvato_Token_login(JNIEnv *env, jobject self, jlong module, jint slot, jbyteArray pin)
{
    CK_SESSION_HANDLE s;
    CK_RV rv;
    jbyte *p;
    if (!p11 || !pin || p11->C_OpenSession(SLOT(slot), CKF_SERIAL_SESSION | CKF_RW_SESSION, NULL, NULL, &s) != CKR_OK)
        return NO_SESSION;
    if (!(p = (*env)->GetByteArrayElements(env, pin, NULL))) {
        p11->C_CloseSession(s);
        return NO_SESSION;
    }
    rv = p11->C_Login(s, CKU_USER, (CK_UTF8CHAR_PTR)p, (CK_ULONG)(*env)->GetArrayLength(env, pin));
    (*env)->ReleaseByteArrayElements(env, pin, p, JNI_ABORT);
    if (rv == CKR_OK || rv == CKR_USER_ALREADY_LOGGED_IN)
        return (jlong)s;
    p11->C_CloseSession(s);
    return NO_SESSION;
}

JNIEXPORT jint JNICALL Java_tw_com_norvato_Token_logout(JNIEnv *env, jobject self, jlong module, jlong session)
{
    CK_RV rv1, rv2;
    if (!p11)
        return 1;
    rv1 = p11->C_Logout((CK_SESSION_HANDLE)session);
    rv2 = p11->C_CloseSession((CK_SESSION_HANDLE)session);
    return ((rv1 == CKR_OK || rv1 == CKR_USER_NOT_LOGGED_IN) && rv2 == CKR_OK) ? 0 : 1;
}

JNIEXPORT jbyteArray JNICALL Java_tw_com_norvato_Token_getCert(JNIEnv *env, jobject self, jlong session, jint slot, jint index)
{
    CK_SESSION_HANDLE s = (CK_SESSION_HANDLE)session;
    CK_ATTRIBUTE a = { CKA_VALUE, NULL, 0 };
    CK_OBJECT_HANDLE o;
    jbyteArray res = NULL;
    int temp = session == NO_SESSION;
    if (!p11 || (temp && p11->C_OpenSession(SLOT(slot), CKF_SERIAL_SESSION, NULL, NULL, &s) != CKR_OK))
        return NULL;
    o = find(s, CKO_CERTIFICATE, index);
    if (o != CK_INVALID_HANDLE && p11->C_GetAttributeValue(s, o, &a, 1) == CKR_OK
        && a.ulValueLen != CK_UNAVAILABLE_INFORMATION && a.ulValueLen
        && (a.pValue = malloc(a.ulValueLen)) && p11->C_GetAttributeValue(s, o, &a, 1) == CKR_OK)
        res = bytes(env, a.pValue, a.ulValueLen);
    free(a.pValue);
    if (temp)
        p11->C_CloseSession(s);
    return res;
}

/* CKM_RSA_PKCS sign (dec == 0) or decrypt (dec != 0) with private key index+1. */
static jbyteArray rsa(JNIEnv *env, jlong session, jbyteArray data, jint index, int dec)
{
    CK_SESSION_HANDLE s = (CK_SESSION_HANDLE)session;
    CK_MECHANISM mech = { CKM_RSA_PKCS, NULL, 0 };
    CK_OBJECT_HANDLE k;
    CK_ULONG len, n = 0;
    CK_BYTE *out = NULL;
    CK_RV rv;
    jbyte *in;
    jbyteArray res = NULL;
    if (!p11 || session == NO_SESSION || !data || !(in = (*env)->GetByteArrayElements(env, data, NULL)))
        return NULL;
    len = (CK_ULONG)(*env)->GetArrayLength(env, data);
    k = find(s, CKO_PRIVATE_KEY, index);
    if (k != CK_INVALID_HANDLE
        && (dec ? p11->C_DecryptInit(s, &mech, k) : p11->C_SignInit(s, &mech, k)) == CKR_OK) {
        rv = dec ? p11->C_Decrypt(s, (CK_BYTE_PTR)in, len, NULL, &n) : p11->C_Sign(s, (CK_BYTE_PTR)in, len, NULL, &n);
        if (rv == CKR_OK && (out = malloc(n ? n : 1))) {
            rv = dec ? p11->C_Decrypt(s, (CK_BYTE_PTR)in, len, out, &n) : p11->C_Sign(s, (CK_BYTE_PTR)in, len, out, &n);
            if (rv == CKR_OK)
                res = bytes(env, out, n);
        }
    }
    free(out);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return res;
}

JNIEXPORT jbyteArray JNICALL Java_tw_com_norvato_Token_sign(JNIEnv *env, jobject self, jlong module, jlong session, jbyteArray data, jint index)
{
    return rsa(env, session, data, index, 0);
}

/* On refusal: a zero block longer than 120 bytes, which Token.decryptBlock rejects. */
JNIEXPORT jbyteArray JNICALL Java_tw_com_norvato_Token_decrypt(JNIEnv *env, jobject self, jlong module, jlong session, jbyteArray data, jint index)
{
    jbyteArray res = rsa(env, session, data, index, 1);
    jsize len = data ? (*env)->GetArrayLength(env, data) : 0;
    if (res || (*env)->ExceptionCheck(env))
        return res;
    return (*env)->NewByteArray(env, len > 121 ? len : 121);
}
