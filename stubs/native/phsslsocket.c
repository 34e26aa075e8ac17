/*
 * Stand-in for the speaker controller's native libraries (phcrypto, phssl, phxml2, phsslsocket), which
 * are not in the tree. It defines the JNI functions of SSLSocketJNI over plain sockets and a plain
 * text protocol of its own: one line a message, fields split by '|'. Nothing is encrypted. Command
 * sockets are real TCP connections; a one-shot negotiation connects to the speaker's control port
 * (10109) at the address it is given, sends one line and reads one line back ("OK..." for success).
 * On a network with no speaker every connection is refused or times out, so connects answer false,
 * sends -1 and negotiations failure (false or null), as the SDK expects when no speaker is there.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/ip.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define FN(name) Java_com_solrovia_playfi_sdk_controller_SSLSocketJNI_##name

#define SLOTS 16
#define CONTROL_PORT 10109
#define CONNECT_TIMEOUT_MS 500
#define REPLY_TIMEOUT_MS 2000
#define LINE_MAX 8192

/* the socket of each command slot, plus one so that a zeroed slot means "none" */
static int slot_fds[SLOTS];

typedef struct {
    char text[LINE_MAX];
    size_t length;
} line_t;

static void line_raw(line_t *line, const char *text)
{
    for (; *text != '\0' && line->length < LINE_MAX - 2; text++) {
        char c = *text;
        line->text[line->length++] = (c == '|' || c == '\n' || c == '\r') ? ' ' : c;
    }
    line->text[line->length] = '\0';
}

static void line_start(line_t *line, const char *command)
{
    line->length = 0;
    line->text[0] = '\0';
    line_raw(line, command);
}

static void line_field(line_t *line, const char *text)
{
    if (line->length < LINE_MAX - 2) {
        line->text[line->length++] = '|';
        line->text[line->length] = '\0';
    }
    line_raw(line, text != NULL ? text : "");
}

static void line_string(JNIEnv *env, line_t *line, jstring value)
{
    const char *chars = value != NULL ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    line_field(line, chars);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

static void line_int(line_t *line, jint value)
{
    char number[16];
    snprintf(number, sizeof number, "%d", (int) value);
    line_field(line, number);
}

/* An array goes into one field, its elements' toString() joined by commas. */
static void line_array(JNIEnv *env, line_t *line, jobjectArray values)
{
    line_field(line, "");
    if (values == NULL) {
        return;
    }
    jclass object_class = (*env)->FindClass(env, "java/lang/Object");
    jmethodID to_string = (*env)->GetMethodID(env, object_class, "toString", "()Ljava/lang/String;");
    jsize count = (*env)->GetArrayLength(env, values);
    for (jsize i = 0; i < count; i++) {
        jobject element = (*env)->GetObjectArrayElement(env, values, i);
        if (i > 0) {
            line_raw(line, ",");
        }
        if (element != NULL) {
            jstring text = (jstring) (*env)->CallObjectMethod(env, element, to_string);
            const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
            line_raw(line, chars);
            (*env)->ReleaseStringUTFChars(env, text, chars);
        }
    }
}

static char *copy_string(JNIEnv *env, jstring value)
{
    if (value == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

/* A TCP connection to host:port, or -1 when nothing answers within the timeout. */
static int tcp_connect(const char *host, int port, int timeout_ms)
{
    struct addrinfo hints, *found = NULL;
    char service[8];
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (host == NULL || port <= 0 || port > 65535 || getaddrinfo(host, service, &hints, &found) != 0) {
        return -1;
    }
    int fd = socket(found->ai_family, found->ai_socktype, found->ai_protocol);
    if (fd >= 0) {
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
        int result = connect(fd, found->ai_addr, found->ai_addrlen);
        if (result != 0 && errno == EINPROGRESS) {
            struct pollfd waiting = { fd, POLLOUT, 0 };
            int error = 0;
            socklen_t length = sizeof error;
            if (poll(&waiting, 1, timeout_ms) == 1 && getsockopt(fd, SOL_SOCKET, SO_ERROR, &error, &length) == 0) {
                result = error == 0 ? 0 : -1;
            }
        }
        if (result != 0) {
            close(fd);
            fd = -1;
        } else {
            fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) & ~O_NONBLOCK);
        }
    }
    freeaddrinfo(found);
    return fd;
}

static int slot_fd(jint index)
{
    return index >= 0 && index < SLOTS ? slot_fds[index] - 1 : -1;
}

static void slot_close(jint index)
{
    int fd = slot_fd(index);
    if (fd >= 0) {
        close(fd);
        slot_fds[index] = 0;
    }
}

static int write_line(int fd, line_t *line)
{
    line->text[line->length] = '\n';
    ssize_t sent = send(fd, line->text, line->length + 1, MSG_NOSIGNAL);
    line->text[line->length] = '\0';
    return sent < 0 ? -1 : (int) sent;
}

/* Sends a message on a command slot: the bytes sent, or -1 when the slot has no connection. */
static jint send_line(jint index, line_t *line)
{
    int fd = slot_fd(index);
    return fd < 0 ? -1 : write_line(fd, line);
}

/* Reads one line; NULL when the peer closed the connection or nothing came within the timeout. */
static char *read_line(int fd, int timeout_ms)
{
    char *text = malloc(LINE_MAX);
    size_t length = 0;
    while (length < LINE_MAX - 1) {
        struct pollfd waiting = { fd, POLLIN, 0 };
        char c;
        if ((timeout_ms >= 0 && poll(&waiting, 1, timeout_ms) != 1) || recv(fd, &c, 1, 0) != 1) {
            free(text);
            return NULL;
        }
        if (c == '\n') {
            break;
        }
        if (c != '\r') {
            text[length++] = c;
        }
    }
    text[length] = '\0';
    return text;
}

/* One request and its answer over a connection of its own to the speaker at host. */
static char *negotiate(JNIEnv *env, jstring host, line_t *line)
{
    char *address = copy_string(env, host);
    int fd = tcp_connect(address, CONTROL_PORT, CONNECT_TIMEOUT_MS);
    free(address);
    if (fd < 0) {
        return NULL;
    }
    char *reply = write_line(fd, line) < 0 ? NULL : read_line(fd, REPLY_TIMEOUT_MS);
    close(fd);
    return reply;
}

static jobjectArray split_fields(JNIEnv *env, const char *text)
{
    jsize count = 1;
    for (const char *c = text; *c != '\0'; c++) {
        count += *c == '|';
    }
    jobjectArray fields = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    char *copy = strdup(text);
    char *start = copy;
    for (jsize i = 0; i < count; i++) {
        char *end = strchr(start, '|');
        if (end != NULL) {
            *end = '\0';
        }
        (*env)->SetObjectArrayElement(env, fields, i, (*env)->NewStringUTF(env, start));
        start = end != NULL ? end + 1 : start + strlen(start);
    }
    free(copy);
    return fields;
}

/*----- command sockets -----*/

JNIEXPORT jboolean JNICALL FN(connectSSLSocket)(JNIEnv *env, jobject self, jstring hostname, jint port, jint timeout,
        jboolean isSocketType, jint trafficClass, jint index)
{
    if (index < 0 || index >= SLOTS) {
        return JNI_FALSE;
    }
    slot_close(index);
    char *host = copy_string(env, hostname);
    int fd = tcp_connect(host, port, timeout > 0 ? timeout : CONNECT_TIMEOUT_MS);
    free(host);
    if (fd < 0) {
        return JNI_FALSE;
    }
    int tos = trafficClass;
    setsockopt(fd, IPPROTO_IP, IP_TOS, &tos, sizeof tos);
    slot_fds[index] = fd + 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(ready)(JNIEnv *env, jobject self, jint socketIndex)
{
    int fd = slot_fd(socketIndex);
    struct pollfd waiting = { fd, POLLIN, 0 };
    return fd >= 0 && poll(&waiting, 1, 0) == 1;
}

static jobjectArray receive(JNIEnv *env, jint socketIndex)
{
    int fd = slot_fd(socketIndex);
    char *text = fd < 0 ? NULL : read_line(fd, -1);
    if (text == NULL) {
        slot_close(socketIndex);
        return NULL;
    }
    jobjectArray fields = split_fields(env, text);
    free(text);
    return fields;
}

JNIEXPORT jobjectArray JNICALL FN(receiveParsedMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    return receive(env, socketIndex);
}

JNIEXPORT jobjectArray JNICALL FN(receiveParsedMessageRemoteControl)(JNIEnv *env, jobject self, jint socketIndex)
{
    return receive(env, socketIndex);
}

JNIEXPORT void JNICALL FN(close)(JNIEnv *env, jobject self, jint index)
{
    slot_close(index);
}

JNIEXPORT jboolean JNICALL FN(isClosed)(JNIEnv *env, jobject self, jint index)
{
    return slot_fd(index) < 0;
}

JNIEXPORT void JNICALL FN(setTrafficClass)(JNIEnv *env, jobject self, jint trafficClass, jint index)
{
    int fd = slot_fd(index);
    int tos = trafficClass;
    if (fd >= 0) {
        setsockopt(fd, IPPROTO_IP, IP_TOS, &tos, sizeof tos);
    }
}

/* A message comes as its caller reads it: one whole line, without its newline. */
JNIEXPORT jboolean JNICALL FN(checkCompleteMessage)(JNIEnv *env, jobject self, jstring message)
{
    return message != NULL && (*env)->GetStringUTFLength(env, message) > 0;
}

/*----- discovery -----*/

/* The announcement that goes out as a UDP broadcast: "announce|socketRef|hardwareId|sourceId". */
JNIEXPORT jbyteArray JNICALL FN(createAnnounceMessage)(JNIEnv *env, jobject self, jstring socketRef, jstring hardwareId,
        jstring sourceId)
{
    line_t line;
    line_start(&line, "announce");
    line_string(env, &line, socketRef);
    line_string(env, &line, hardwareId);
    line_string(env, &line, sourceId);
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) line.length);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) line.length, (const jbyte *) line.text);
    return bytes;
}

/* A speaker's answer to an announcement, one line, split into its fields. */
JNIEXPORT jobjectArray JNICALL FN(decryptAndParseAnnounceResponseMessage)(JNIEnv *env, jobject self, jstring response)
{
    char *text = copy_string(env, response);
    jobjectArray fields = text != NULL ? split_fields(env, text) : NULL;
    free(text);
    return fields;
}

/* Connectionless messages to a remote control go out as one UDP datagram to host:port. */
JNIEXPORT jboolean JNICALL FN(sendConnectionlessControlMessageToRemoteControl)(JNIEnv *env, jobject self, jstring deviceId,
        jint socketIndex, jint mode, jint command, jstring message)
{
    line_t line;
    line_start(&line, "connectionless");
    line_int(&line, mode);
    line_int(&line, command);
    line_string(env, &line, message);
    char *host = copy_string(env, deviceId);
    struct addrinfo hints, *found = NULL;
    char service[8];
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_DGRAM;
    snprintf(service, sizeof service, "%d", (int) socketIndex);
    jboolean sent = JNI_FALSE;
    if (host != NULL && getaddrinfo(host, service, &hints, &found) == 0) {
        int fd = socket(found->ai_family, found->ai_socktype, found->ai_protocol);
        if (fd >= 0) {
            sent = sendto(fd, line.text, line.length, 0, found->ai_addr, found->ai_addrlen) == (ssize_t) line.length;
            close(fd);
        }
        freeaddrinfo(found);
    }
    free(host);
    return sent;
}

/*----- messages on a command socket, and one-shot negotiations -----*/

/* The fields of a message, in the order of the Java arguments. */
#define S(value) line_string(env, &line, value)
#define I(value) line_int(&line, value)
#define A(value) line_array(env, &line, value)

/* What a negotiation answers: NULL when no speaker answered. The reply is freed here. */
static jboolean answer_ok(JNIEnv *env, char *reply)
{
    jboolean ok = reply != NULL && strncmp(reply, "OK", 2) == 0;
    free(reply);
    return ok;
}

static jstring answer_string(JNIEnv *env, char *reply)
{
    jstring text = reply != NULL ? (*env)->NewStringUTF(env, reply) : NULL;
    free(reply);
    return text;
}

static jobjectArray answer_fields(JNIEnv *env, char *reply)
{
    jobjectArray fields = reply != NULL ? split_fields(env, reply) : NULL;
    free(reply);
    return fields;
}

/* A speaker's answer cannot be read into a ConnectResult, so a group removal reports none. */
static jobject answer_none(JNIEnv *env, char *reply)
{
    free(reply);
    return NULL;
}

JNIEXPORT jboolean JNICALL FN(authorizeAlexaServiceProductNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jstring locale, jstring authorizationCode,
        jboolean enabled, jint result)
{
    line_t line;
    line_start(&line, "authorizeAlexaServiceProductNegotiation");
    S(routerSocketRef); S(deviceId); S(locale); S(authorizationCode); I(enabled); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(serviceGroupNegotiationRename)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean remoteOnly, jstring groupName, jstring groupId, jstring groupType,
        jstring groupLeader, jint result, jobjectArray remoteIdList, jint index)
{
    line_t line;
    line_start(&line, "serviceGroupNegotiationRename");
    S(routerSocketRef); I(remoteOnly); S(groupName); S(groupId); S(groupType); S(groupLeader); I(result);
    A(remoteIdList); I(index);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(serviceGroupNegotiationEdit)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean remoteOnly, jstring groupName, jstring groupId, jstring groupType, jstring groupLeader,
        jint result, jobjectArray remoteIdList, jint index)
{
    line_t line;
    line_start(&line, "serviceGroupNegotiationEdit");
    S(routerSocketRef); I(remoteOnly); S(groupName); S(groupId); S(groupType); S(groupLeader); I(result);
    A(remoteIdList); I(index);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(serviceGroupNegotiationAdd)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean remoteOnly, jstring groupName, jstring groupId, jstring groupType, jstring groupLeader,
        jint result, jobjectArray remoteIdList, jint index)
{
    line_t line;
    line_start(&line, "serviceGroupNegotiationAdd");
    S(routerSocketRef); I(remoteOnly); S(groupName); S(groupId); S(groupType); S(groupLeader); I(result);
    A(remoteIdList); I(index);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jobject JNICALL FN(serviceGroupNegotiationRemove)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean remoteOnly, jstring groupName, jstring groupId, jstring groupType,
        jstring groupLeader, jint result, jobjectArray remoteIdList, jint index)
{
    line_t line;
    line_start(&line, "serviceGroupNegotiationRemove");
    S(routerSocketRef); I(remoteOnly); S(groupName); S(groupId); S(groupType); S(groupLeader); I(result);
    A(remoteIdList); I(index);
    return answer_none(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(audioCueNegotiation)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint audioCueState, jboolean syncAll, jstring deviceId)
{
    line_t line;
    line_start(&line, "audioCueNegotiation");
    S(routerSocketRef); I(audioCueState); I(syncAll); S(deviceId);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jobjectArray JNICALL FN(requestAlexaServiceProductMetadataNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceProductMetadataNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_fields(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexaServiceSetupSkipNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceSetupSkipNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexaServiceLogoutNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceLogoutNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jstring JNICALL FN(requestAlexaServiceGetLocaleNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceGetLocaleNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_string(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexaServiceSetLocaleNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring locale, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceSetLocaleNegotiation");
    S(routerSocketRef); S(locale); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexaServiceSetRequestSoundStartEnabledNegotiation)(JNIEnv *env,
        jobject self, jstring routerSocketRef, jboolean state, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceSetRequestSoundStartEnabledNegotiation");
    S(routerSocketRef); I(state); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexaServiceSetRequestSoundEndEnabledNegotiation)(JNIEnv *env,
        jobject self, jstring routerSocketRef, jboolean state, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceSetRequestSoundEndEnabledNegotiation");
    S(routerSocketRef); I(state); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexaServiceSetNotificationSoundsEnabledNegotiation)(JNIEnv *env,
        jobject self, jstring routerSocketRef, jboolean state, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexaServiceSetNotificationSoundsEnabledNegotiation");
    S(routerSocketRef); I(state); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jint JNICALL FN(send3PDADeviceConfigurationRequestMessage)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jstring productIdentifier, jstring serialNumber,
        jstring modelName, jstring macAddress, jstring configuration, jstring status, jint result)
{
    line_t line;
    line_start(&line, "send3PDADeviceConfigurationRequestMessage");
    S(routerSocketRef); S(deviceId); S(productIdentifier); S(serialNumber); S(modelName); S(macAddress);
    S(configuration); S(status); I(result);
    return send_line(result, &line);
}

JNIEXPORT jint JNICALL FN(sendServiceLoginRequestMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring serviceAPI, jstring deviceId, jstring serviceLoginInfo, jint result)
{
    line_t line;
    line_start(&line, "sendServiceLoginRequestMessage");
    S(routerSocketRef); S(serviceAPI); S(deviceId); S(serviceLoginInfo); I(result);
    return send_line(result, &line);
}

JNIEXPORT jint JNICALL FN(send3PDACertificateSigningRequestMessage)(JNIEnv *env, jobject self, jint result)
{
    line_t line;
    line_start(&line, "send3PDACertificateSigningRequestMessage");
    I(result);
    return send_line(result, &line);
}

JNIEXPORT jboolean JNICALL FN(sendServiceLoginRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jstring serviceAPI, jstring serviceLoginInfo,
        jboolean loginSuccess, jint result)
{
    line_t line;
    line_start(&line, "sendServiceLoginRequestNegotiation");
    S(routerSocketRef); S(deviceId); S(serviceAPI); S(serviceLoginInfo); I(loginSuccess); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jobjectArray JNICALL FN(requestAlexa3PDAServiceGetInfoNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexa3PDAServiceGetInfoNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_fields(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexa3PDAServiceLogoutNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexa3PDAServiceLogoutNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(requestAlexa3PDAServiceSetMasterDeviceNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean masterSetting, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "requestAlexa3PDAServiceSetMasterDeviceNegotiation");
    S(routerSocketRef); I(masterSetting); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(playbackCommandNegotiation)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint commandCode, jint fxDbValue, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "playbackCommandNegotiation");
    S(routerSocketRef); I(commandCode); I(fxDbValue); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(slingPlaybackNegotiation)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean isLivePromoChannel, jint channelId, jstring deviceId, jstring channelName,
        jstring channelSourceName, jstring channelMediaURI, jstring artworkResource, jstring timezone,
        jstring filename, jint tunerType, jint typeCode, jint curPosMs, jint direction, jstring channelList,
        jstring remoteservice, jstring mac, jstring username, jobjectArray groupIdList,
        jobjectArray groupIdTypes, jobjectArray groupIdLeaderId)
{
    line_t line;
    line_start(&line, "slingPlaybackNegotiation");
    S(routerSocketRef); I(isLivePromoChannel); I(channelId); S(deviceId); S(channelName);
    S(channelSourceName); S(channelMediaURI); S(artworkResource); S(timezone); S(filename); I(tunerType);
    I(typeCode); I(curPosMs); I(direction); S(channelList); S(remoteservice); S(mac); S(username);
    A(groupIdList); A(groupIdTypes); A(groupIdLeaderId);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(transportControlRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jint controlId, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "transportControlRequestNegotiation");
    S(routerSocketRef); I(controlId); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(setDeviceNameNegotiation)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring deviceName, jint result, jboolean syncAll)
{
    line_t line;
    line_start(&line, "setDeviceNameNegotiation");
    S(routerSocketRef); S(deviceName); I(result); I(syncAll);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(updateCancelRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "updateCancelRequestNegotiation");
    S(routerSocketRef); S(deviceId); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(updateFinalRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jstring groupId, jstring multiroomGroup, jstring type,
        jboolean syncAll, jint result, jobjectArray deviceIds)
{
    line_t line;
    line_start(&line, "updateFinalRequestNegotiation");
    S(routerSocketRef); S(deviceId); S(groupId); S(multiroomGroup); S(type); I(syncAll); I(result);
    A(deviceIds);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(updateRecoveryRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jstring groupId, jstring multiroomGroup, jboolean syncAll,
        jint result, jobjectArray deviceIds)
{
    line_t line;
    line_start(&line, "updateRecoveryRequestNegotiation");
    S(routerSocketRef); S(deviceId); S(groupId); S(multiroomGroup); I(syncAll); I(result); A(deviceIds);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(updateMcuRequestNegotiation)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring deviceId, jstring groupId, jstring type, jboolean syncAll, jint result, jobjectArray deviceIds)
{
    line_t line;
    line_start(&line, "updateMcuRequestNegotiation");
    S(routerSocketRef); S(deviceId); S(groupId); S(type); I(syncAll); I(result); A(deviceIds);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(multichannelAdd)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll, jstring type, jstring multiroomGroup)
{
    line_t line;
    line_start(&line, "multichannelAdd");
    S(routerSocketRef); I(syncAll); S(type); S(multiroomGroup);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(multichannelRemove)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll, jstring type, jstring multiroomGroup)
{
    line_t line;
    line_start(&line, "multichannelRemove");
    S(routerSocketRef); I(syncAll); S(type); S(multiroomGroup);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(multichannelRename)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll, jstring type, jstring multiroomGroup)
{
    line_t line;
    line_start(&line, "multichannelRename");
    S(routerSocketRef); I(syncAll); S(type); S(multiroomGroup);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(multichannelSwitch)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll)
{
    line_t line;
    line_start(&line, "multichannelSwitch");
    S(routerSocketRef); I(syncAll);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jstring JNICALL FN(headFiInputSourceRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "headFiInputSourceRequestNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_string(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(headFiInputSourceChangeRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jstring type, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "headFiInputSourceChangeRequestNegotiation");
    S(routerSocketRef); S(deviceId); S(type); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(headFiConnectRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jstring type, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "headFiConnectRequestNegotiation");
    S(routerSocketRef); S(deviceId); S(type); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(headFiDisconnectRequestNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring deviceId, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "headFiDisconnectRequestNegotiation");
    S(routerSocketRef); S(deviceId); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(remoteVolumeNegotiation)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint level, jboolean syncAll)
{
    line_t line;
    line_start(&line, "remoteVolumeNegotiation");
    S(routerSocketRef); I(level); I(syncAll);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(batchRemoteVolumeNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jobjectArray type, jobjectArray volumeLevel, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "batchRemoteVolumeNegotiation");
    S(routerSocketRef); A(type); A(volumeLevel); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(remoteLinkingNegotiation)(JNIEnv *env, jobject self, jboolean status,
        jstring routerSocketRef, jstring deviceId, jint message, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "remoteLinkingNegotiation");
    I(status); S(routerSocketRef); S(deviceId); I(message); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(negotiateCancel)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring requestType, jstring urlString, jstring hexData, jstring type, jstring locale,
        jboolean encrypted, jint result)
{
    line_t line;
    line_start(&line, "negotiateCancel");
    S(routerSocketRef); S(requestType); S(urlString); S(hexData); S(type); S(locale); I(encrypted); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(groupAddDevice)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll, jstring groupId, jstring type, jstring groupLeaderId)
{
    line_t line;
    line_start(&line, "groupAddDevice");
    S(routerSocketRef); I(syncAll); S(groupId); S(type); S(groupLeaderId);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(groupRemoveDevice)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll, jstring groupId, jstring type, jstring groupLeaderId)
{
    line_t line;
    line_start(&line, "groupRemoveDevice");
    S(routerSocketRef); I(syncAll); S(groupId); S(type); S(groupLeaderId);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(groupRename)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll, jstring groupId, jstring type, jstring locale)
{
    line_t line;
    line_start(&line, "groupRename");
    S(routerSocketRef); I(syncAll); S(groupId); S(type); S(locale);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(groupDelete)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean syncAll, jstring groupId, jstring type)
{
    line_t line;
    line_start(&line, "groupDelete");
    S(routerSocketRef); I(syncAll); S(groupId); S(type);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(stopAudioRedistributionNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll)
{
    line_t line;
    line_start(&line, "stopAudioRedistributionNegotiation");
    S(routerSocketRef); I(syncAll);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(setRearChannelLevelNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring zone, jstring groupId, jstring zoneLevel, jboolean syncAll,
        jint result)
{
    line_t line;
    line_start(&line, "setRearChannelLevelNegotiation");
    S(routerSocketRef); S(zone); S(groupId); S(zoneLevel); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(setRearChannelDistanceNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring zone, jstring groupId, jstring isImperial, jboolean syncAll,
        jint result)
{
    line_t line;
    line_start(&line, "setRearChannelDistanceNegotiation");
    S(routerSocketRef); S(zone); S(groupId); S(isImperial); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(setSleepModeNegotiation)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jboolean enabled, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "setSleepModeNegotiation");
    S(routerSocketRef); I(enabled); I(syncAll); I(result);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jobjectArray JNICALL FN(hardwarePresetGetInfoNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result)
{
    line_t line;
    line_start(&line, "hardwarePresetGetInfoNegotiation");
    S(routerSocketRef); I(syncAll); I(result);
    return answer_fields(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jboolean JNICALL FN(hardwarePresetSaveNegotiation)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jboolean syncAll, jint result, jint presetId, jint configuredStateLabelId,
        jstring hardwarePresetName, jstring isEthernetPresent, jstring sourceId, jstring inputIds,
        jstring volumeLevel, jstring bass, jstring treble, jstring balance, jstring soundMode,
        jstring firmwareVersion, jint rearChannelLevel, jint rearChannelDistance, jint rearChannelFlags,
        jint hardwarePresetLabel, jstring topologyId, jobjectArray roleZoneIds, jobjectArray zoneNames,
        jint zoneCount, jobjectArray versions, jobjectArray types)
{
    line_t line;
    line_start(&line, "hardwarePresetSaveNegotiation");
    S(routerSocketRef); I(syncAll); I(result); I(presetId); I(configuredStateLabelId); S(hardwarePresetName);
    S(isEthernetPresent); S(sourceId); S(inputIds); S(volumeLevel); S(bass); S(treble); S(balance);
    S(soundMode); S(firmwareVersion); I(rearChannelLevel); I(rearChannelDistance); I(rearChannelFlags);
    I(hardwarePresetLabel); S(topologyId); A(roleZoneIds); A(zoneNames); I(zoneCount); A(versions); A(types);
    return answer_ok(env, negotiate(env, routerSocketRef, &line));
}

JNIEXPORT jint JNICALL FN(sendPauseRequestMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendPauseRequestMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendResumeRequestMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendResumeRequestMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendSwitchInputChannelMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint socketIndex)
{
    line_t line;
    line_start(&line, "sendSwitchInputChannelMessage");
    S(routerSocketRef); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendStartAudioRedistributionMessage)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendStartAudioRedistributionMessage");
    S(routerSocketRef); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendVolumeRequestMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring volume, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendVolumeRequestMessage");
    S(routerSocketRef); S(volume); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendVolumeRequestMessageNative)(JNIEnv *env, jobject self,
        jobjectArray routerSocketRef, jobjectArray message, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendVolumeRequestMessageNative");
    A(routerSocketRef); A(message); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendDeviceUpdateMessageNative)(JNIEnv *env, jobject self,
        jobjectArray routerSocketRef, jstring message, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendDeviceUpdateMessageNative");
    A(routerSocketRef); S(message); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendRebootDeviceMessageNative)(JNIEnv *env, jobject self,
        jobjectArray routerSocketRef, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendRebootDeviceMessageNative");
    A(routerSocketRef); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendMultiChannelRequestMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring videoZoneId, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendMultiChannelRequestMessage");
    S(routerSocketRef); S(videoZoneId); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendUnMultiChannelRequestMessage)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jstring videoZoneId, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendUnMultiChannelRequestMessage");
    S(routerSocketRef); S(videoZoneId); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendDataAckRequestMessageNative)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring message, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendDataAckRequestMessageNative");
    S(routerSocketRef); S(message); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendMetadataResponseMessageNative)(JNIEnv *env, jobject self, jstring macAddress,
        jstring albumName, jstring albumCover, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendMetadataResponseMessageNative");
    S(macAddress); S(albumName); S(albumCover); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendKeepAlivePulseToGatewayMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendKeepAlivePulseToGatewayMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendChangeDeviceNameMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring userDefinedDeviceName, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendChangeDeviceNameMessage");
    S(routerSocketRef); S(userDefinedDeviceName); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendLinkdeviceRequestMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring volume, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendLinkdeviceRequestMessage");
    S(routerSocketRef); S(volume); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendUnlinkdeviceRequestMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint socketIndex)
{
    line_t line;
    line_start(&line, "sendUnlinkdeviceRequestMessage");
    S(routerSocketRef); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendMetadataUpdateMessage)(JNIEnv *env, jobject self, jstring deviceId,
        jstring trackName, jstring artistName, jstring albumName, jstring serviceName, jstring sourceName,
        jstring coverArt, jstring srcId, jstring srcLevel, jstring infantMode, jint hideSrc, jstring imageUrl,
        jint socketIndex)
{
    line_t line;
    line_start(&line, "sendMetadataUpdateMessage");
    S(deviceId); S(trackName); S(artistName); S(albumName); S(serviceName); S(sourceName); S(coverArt);
    S(srcId); S(srcLevel); S(infantMode); I(hideSrc); S(imageUrl); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendTrackChangedMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendTrackChangedMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendSwitchToBluetoothAudioMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendSwitchToBluetoothAudioMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendSwitchToDirectStreamAudioMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendSwitchToDirectStreamAudioMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendSwitchToWifiAudioMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendSwitchToWifiAudioMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendTrackSeekMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint socketIndex)
{
    line_t line;
    line_start(&line, "sendTrackSeekMessage");
    S(routerSocketRef); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendDeviceUpdateMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring message, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendDeviceUpdateMessage");
    S(routerSocketRef); S(message); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendDeviceUpdateRecoveryMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jstring message, jstring url, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendDeviceUpdateRecoveryMessage");
    S(routerSocketRef); S(message); S(url); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendRebootDeviceMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint socketIndex)
{
    line_t line;
    line_start(&line, "sendRebootDeviceMessage");
    S(routerSocketRef); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendUnpairRequestMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendUnpairRequestMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendPairingRequestMessage)(JNIEnv *env, jobject self, jstring accessKey,
        jstring routerSSID, jstring routerPort, jstring routerPassword, jstring securityType,
        jstring deviceName, jint socketIndex, jstring deviceId)
{
    line_t line;
    line_start(&line, "sendPairingRequestMessage");
    S(accessKey); S(routerSSID); S(routerPort); S(routerPassword); S(securityType); S(deviceName);
    I(socketIndex); S(deviceId);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendPaingRequest2RemoteControlMessage)(JNIEnv *env, jobject self, jint socketIndex,
        jint protocol)
{
    line_t line;
    line_start(&line, "sendPaingRequest2RemoteControlMessage");
    I(socketIndex); I(protocol);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendUnPaingRequest2RemoteControlMessage)(JNIEnv *env, jobject self,
        jint socketIndex, jint protocol)
{
    line_t line;
    line_start(&line, "sendUnPaingRequest2RemoteControlMessage");
    I(socketIndex); I(protocol);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendPassthroughQueryData2RemoteControlMessage)(JNIEnv *env, jobject self,
        jint socketIndex, jint mode, jstring msg)
{
    line_t line;
    line_start(&line, "sendPassthroughQueryData2RemoteControlMessage");
    I(socketIndex); I(mode); S(msg);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendPassthroughData2RemoteControlMessage)(JNIEnv *env, jobject self,
        jint socketIndex, jint mode, jstring msg)
{
    line_t line;
    line_start(&line, "sendPassthroughData2RemoteControlMessage");
    I(socketIndex); I(mode); S(msg);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendAudioCueMessage)(JNIEnv *env, jobject self, jstring routerSocketRef,
        jint cueNumber)
{
    line_t line;
    line_start(&line, "sendAudioCueMessage");
    S(routerSocketRef); I(cueNumber);
    return send_line(cueNumber, &line);
}

JNIEXPORT jint JNICALL FN(sendReportTransportControlMessage)(JNIEnv *env, jobject self,
        jstring routerSocketRef, jint cueNumber)
{
    line_t line;
    line_start(&line, "sendReportTransportControlMessage");
    S(routerSocketRef); I(cueNumber);
    return send_line(cueNumber, &line);
}

JNIEXPORT jint JNICALL FN(sendMCUDataPassThroughQueryMessage)(JNIEnv *env, jobject self,
        jstring mcuMessageInHex, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendMCUDataPassThroughQueryMessage");
    S(mcuMessageInHex); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendMCUDataPassThroughMessage)(JNIEnv *env, jobject self, jstring mcuMessageInHex,
        jint socketIndex)
{
    line_t line;
    line_start(&line, "sendMCUDataPassThroughMessage");
    S(mcuMessageInHex); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendRearChannelConnectRequestMessage)(JNIEnv *env, jobject self, jstring deviceId,
        jstring deviceName, jint deviceType, jstring rearDeviceId, jstring rearDeviceName,
        jint rearDeviceType, jstring ssid, jstring passphrase, jint channel, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendRearChannelConnectRequestMessage");
    S(deviceId); S(deviceName); I(deviceType); S(rearDeviceId); S(rearDeviceName); I(rearDeviceType); S(ssid);
    S(passphrase); I(channel); I(socketIndex);
    return send_line(socketIndex, &line);
}

JNIEXPORT jint JNICALL FN(sendRearChannelDeleteRequestMessage)(JNIEnv *env, jobject self, jint socketIndex)
{
    line_t line;
    line_start(&line, "sendRearChannelDeleteRequestMessage");
    I(socketIndex);
    return send_line(socketIndex, &line);
}
