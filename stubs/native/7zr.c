// Stands in for lib7zr.so, the native 7-Zip of com.file.zip.ZipProcess: exec(String[]) runs the command
// line it is given with the machine's 7zr (Debian package p7zip) and returns its exit code.
// The child's standard output goes to /dev/null: the JVM's stdout may be a test runner's channel.
#include <jni.h>
#include <fcntl.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <errno.h>

extern char **environ;

// args[0] takes the place of the program name; 7zr is run with args[1..]. Returns 7zr's exit code,
// or -1 when it could not be started or did not exit normally.
JNIEXPORT jint JNICALL Java_com_file_zip_ZipProcess_exec(JNIEnv *env, jclass cls, jobjectArray args) {
    int n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(n + 2, sizeof(char *));
    argv[0] = strdup("7zr");
    for (int i = 1; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        argv[i] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    posix_spawn_file_actions_t actions;
    posix_spawn_file_actions_init(&actions);
    posix_spawn_file_actions_addopen(&actions, 1, "/dev/null", O_WRONLY, 0);
    pid_t pid;
    int result = -1, status, w = -1;
    if (posix_spawnp(&pid, "7zr", &actions, NULL, argv, environ) == 0) {
        while ((w = waitpid(pid, &status, 0)) < 0 && errno == EINTR) {
        }
        if (w == pid && WIFEXITED(status)) result = WEXITSTATUS(status);
    }
    posix_spawn_file_actions_destroy(&actions);
    for (int i = 0; i <= n; i++) free(argv[i]);
    free(argv);
    return result;
}
