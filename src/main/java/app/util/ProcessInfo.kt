/*
 * Finds the current process name, first from /proc/<pid>/cmdline and, if that gives null or empty,
 * from ActivityManager's running process list. isMainProcess compares this name with the package
 * name, ignoring case. killCurrentProcess ends this process using its own pid.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 进程信息
 */
object ProcessInfo {

    /**
     * 读取进程名称
     */
    fun readProcessName(): String? {
        var reader: BufferedReader? = null
        var processName: String? = null
        try {
            // cmdline holds NUL-separated arguments, and trimming every char up to ' ' strips the
            // trailing NULs. An empty file gives "", while an exception gives null.
            reader = BufferedReader(FileReader(File("/proc/" + Process.myPid() + "/" + "cmdline")))

            // 去掉首尾的空格及ASCII控制字符（非打印字符）
            processName = reader.readLine()?.trim { it <= ' ' } ?: ""

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            reader?.close()
        }
        return processName
    }

    /**
     * 读取进程名称
     */
    fun getProcessName(context: Context): String {
        // 读取进程名称
        var processName = readProcessName()
        if (null == processName || processName.isEmpty()) {
            // 读取进程名称
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // If several entries match the pid, the last one wins; if none match, the null or
            // empty value stays and is returned as "".
            for (info in activityManager.runningAppProcesses) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName
                }
            }
        }

        return processName ?: ""
    }

    /**
     * 是否主进程
     */
    fun isMainProcess(context: Context): Boolean {
        // For example, a process named "pkg:remote" differs from the package "pkg" and counts as
        // not main.
        return context.packageName.equals(getProcessName(context), true)
    }

    /**
     * 杀死进程
     */
    fun killCurrentProcess() {
        Process.killProcess(Process.myPid())
    }

}
