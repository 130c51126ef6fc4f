/*
 * Wraps a native library for cache files, preferences and JSON helpers; only the preference calls
 * have a Kotlin fallback. nativeLoaded is set when the object is first used, from whether the
 * library loads. readCache and writeCache throw without the library, while readPrefsString and
 * writePrefsString fall back to a shared_prefs XML file that parsePrefsXml reads and writePrefsXml
 * rewrites. The remaining helpers call native methods without checking nativeLoaded. Native int
 * results count as success when they are non-zero.
 */
package com.melnerel.radio.baselibs.cache

import android.util.Log
import android.util.Xml
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedHashMap
import org.xmlpull.v1.XmlPullParser

object RustCacheManager {

    /**
     * Any failure to load the library leaves this false. The prefs methods set it to false when a
     * native method turns out to be missing, and after that readCache and writeCache throw too.
     */
    @JvmField
    var nativeLoaded: Boolean = try {
        System.loadLibrary("radio_cache")
        true
    } catch (_: UnsatisfiedLinkError) {
        false
    } catch (_: Exception) {
        false
    }

    @JvmStatic
    private external fun nativeReadFile(path: String): String?
    @JvmStatic
    private external fun nativeWriteFile(path: String, content: String): Int
    @JvmStatic
    private external fun nativeValidateJson(json: String): Int
    @JvmStatic
    private external fun nativeParseResultModelFull(json: String): String?
    @JvmStatic
    private external fun nativeCreateDirectory(path: String): Int
    @JvmStatic
    private external fun nativeMoveFile(from: String, to: String): Int
    @JvmStatic
    private external fun nativeInvalidatePremiumCache(path: String): Int
    @JvmStatic
    private external fun nativeReadCache(path: String, id: Int): String?
    @JvmStatic
    private external fun nativeWriteCache(path: String, id: Int, json: String): Int
    @JvmStatic
    private external fun nativeReadPrefsString(dir: String, name: String, key: String, default: String): String?
    @JvmStatic
    private external fun nativeWritePrefsString(dir: String, name: String, key: String, value: String): Int

    /**
     * A null directory or a null native result gives "[]", which EntryCache reads as no data.
     * Every other failure reaches the caller as a RuntimeException.
     */
    @JvmStatic
    fun readCache(file: File?, id: Int): String {
        if (file == null) return "[]"
        if (!nativeLoaded) {
            throw RuntimeException("Rust библиотека не загружена! Приложение не может работать без Rust.")
        }
        return try {
            nativeReadCache(file.absolutePath, id) ?: "[]"
        } catch (e: UnsatisfiedLinkError) {
            throw RuntimeException("Ошибка вызова Rust метода readCache", e)
        } catch (e: Exception) {
            throw RuntimeException("Ошибка вызова Rust метода readCache", e)
        }
    }

    /**
     * Returns false without calling native code for a null directory or null JSON; otherwise it
     * returns true only when the native call returns non-zero.
     */
    @JvmStatic
    fun writeCache(file: File?, id: Int, json: String?): Boolean {
        if (file == null || json == null) return false
        if (!nativeLoaded) {
            throw RuntimeException("Rust библиотека не загружена! Приложение не может работать без Rust.")
        }
        return try {
            nativeWriteCache(file.absolutePath, id, json) != 0
        } catch (e: UnsatisfiedLinkError) {
            throw RuntimeException("Ошибка вызова Rust метода writeCache", e)
        } catch (e: Exception) {
            throw RuntimeException("Ошибка вызова Rust метода writeCache", e)
        }
    }

    // Reads through the native library, falling back to the shared_prefs XML file.
    @JvmStatic
    fun readPrefsString(directory: String?, prefsName: String?, key: String?, default: String?): String {
        // With no directory, name or key, this returns the default, or an empty string for a null
        // default, without touching native code or disk.
        if (directory == null || prefsName == null || key == null) return default ?: ""
        val safeDefault = default ?: ""

        if (nativeLoaded) {
            return try {
                // A null native result also falls back to the XML file, not just an error.
                nativeReadPrefsString(directory, prefsName, key, safeDefault) ?: readXmlPref(directory, prefsName, key, safeDefault)
            } catch (e: UnsatisfiedLinkError) {
                Log.e("RustCacheManager", "nativeReadPrefsString missing. Falling back to XML", e)
                // Clearing the flag sends later prefs calls straight to XML instead of retrying
                // the missing method.
                nativeLoaded = false
                readXmlPref(directory, prefsName, key, safeDefault)
            } catch (e: Exception) {
                Log.e("RustCacheManager", "nativeReadPrefsString failed. Falling back to XML", e)
                readXmlPref(directory, prefsName, key, safeDefault)
            }
        }
        return readXmlPref(directory, prefsName, key, safeDefault)
    }

    /**
     * A zero native result returns false without trying XML; only exceptions fall back to it.
     */
    @JvmStatic
    fun writePrefsString(directory: String?, prefsName: String?, key: String?, value: String?): Boolean {
        if (directory == null || prefsName == null || key == null || value == null) return false

        if (nativeLoaded) {
            return try {
                nativeWritePrefsString(directory, prefsName, key, value) != 0
            } catch (e: UnsatisfiedLinkError) {
                Log.e("RustCacheManager", "nativeWritePrefsString missing. Falling back to XML", e)
                nativeLoaded = false
                return writeXmlPref(directory, prefsName, key, value)
            } catch (e: Exception) {
                Log.e("RustCacheManager", "nativeWritePrefsString failed. Falling back to XML", e)
                return writeXmlPref(directory, prefsName, key, value)
            }
        }

        return writeXmlPref(directory, prefsName, key, value)
    }

    /**
     * Set entries and other typed entries are not Strings, so they return the default.
     */
    fun readXmlPref(directory: String, prefsName: String, key: String, default: String): String {
        val prefsFile = prefsFile(directory, prefsName)
        return parsePrefsXml(prefsFile)[key] as? String ?: default
    }

    /**
     * Rewrites the whole file: the entries parsed from it are kept, the key is added or replaced,
     * and the map is written back. LinkedHashMap keeps the order, so a replaced key stays in place
     * and a new key goes last.
     */
    fun writeXmlPref(directory: String, prefsName: String, key: String, value: String): Boolean {
        return try {
            val prefsFile = prefsFile(directory, prefsName)
            val current = parsePrefsXml(prefsFile)
            current[key] = value
            writePrefsXml(prefsFile, current)
            true
        } catch (e: Exception) {
            Log.e("RustCacheManager", "Failed to fallback-write prefs", e)
            false
        }
    }

    /**
     * Creates the shared_prefs directory under directory if it is absent, even for a read.
     * Example: prefsName settings gives shared_prefs/settings.xml.
     */
    fun prefsFile(directory: String, prefsName: String): File {
        val prefsDir = File(directory, "shared_prefs")
        if (!prefsDir.exists()) {
            prefsDir.mkdirs()
        }
        return File(prefsDir, "$prefsName.xml")
    }

    // Entries read before a parse error are kept in the returned map. A <string> entry is its text; an entry of
    // another kind is its tag and value (a set: its strings), so that a rewrite writes it back as it was.
    fun parsePrefsXml(prefsFile: File): MutableMap<String, Any> {
        val prefs = LinkedHashMap<String, Any>()
        if (!prefsFile.exists()) {
            return prefs
        }

        try {
            FileInputStream(prefsFile).use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Depth 2 is the direct children of the root map element; deeper elements are
                    // read only through the set branch.
                    if (eventType == XmlPullParser.START_TAG && parser.depth == 2) {
                        val name = parser.getAttributeValue(null, "name")
                        // Example: an int element named n with value 3 is stored as n to the pair
                        // ("int", "3").
                        val value: Any = when (parser.name) {
                            "string" -> parser.nextText()
                            "set" -> LinkedHashSet<String>().also { set ->
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    // nextText leaves the parser on each string's end tag, so the
                                    // loop stops at the set's own end tag.
                                    if (parser.eventType == XmlPullParser.START_TAG) set.add(parser.nextText())
                                }
                            }
                            else -> parser.name to parser.getAttributeValue(null, "value")
                        }
                        // Elements without a name attribute are skipped.
                        if (name != null) prefs[name] = value
                    }
                    eventType = parser.next()
                }
            }
        } catch (e: Exception) {
            Log.e("RustCacheManager", "Failed to read prefs XML fallback", e)
        }
        return prefs
    }

    /**
     * Truncates the file and writes every entry again, wrapped in a root map element. A String
     * becomes element text, a set becomes nested string elements, and a pair becomes an element
     * named by its first part, with its second part as the value attribute, left out when null.
     */
    @Throws(IOException::class)
    fun writePrefsXml(prefsFile: File, prefs: Map<String, Any>) {
        prefsFile.parentFile?.let { parent ->
            if (!parent.exists()) parent.mkdirs()
        }
        FileOutputStream(prefsFile).use { output ->
            val serializer = Xml.newSerializer()
            serializer.setOutput(output, "UTF-8")
            serializer.startDocument("UTF-8", true)
            serializer.startTag(null, "map")

            for ((key, value) in prefs) {
                // Example: the pair ("int", "3") under key n is written as an int element with
                // name n and value 3.
                val tag = if (value is Pair<*, *>) value.first as String else if (value is Set<*>) "set" else "string"
                serializer.startTag(null, tag)
                serializer.attribute(null, "name", key)
                when (value) {
                    is String -> serializer.text(value)
                    is Set<*> -> value.forEach { serializer.startTag(null, "string").text(it as String).endTag(null, "string") }
                    is Pair<*, *> -> (value.second as String?)?.let { serializer.attribute(null, "value", it) }
                }
                serializer.endTag(null, tag)
            }

            serializer.endTag(null, "map")
            serializer.endDocument()
            // sync pushes the written bytes to storage before the stream closes.
            output.fd.sync()
        }
    }

    /**
     * If the library did not load, this native call throws UnsatisfiedLinkError to the caller; an
     * empty path, or a null native result, gives an empty string.
     */
    @JvmStatic
    fun readFile(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return nativeReadFile(path) ?: ""
    }

    @JvmStatic
    fun writeFile(path: String?, content: String?): Boolean {
        if (path.isNullOrEmpty() || content == null) return false
        return nativeWriteFile(path, content) != 0
    }

    @JvmStatic
    fun validateJson(json: String?): Boolean {
        if (json.isNullOrEmpty()) return false
        return nativeValidateJson(json) != 0
    }

    @JvmStatic
    fun parseResultModel(json: String?): String {
        if (json.isNullOrEmpty()) {
            // Empty input and a null native result both give this fixed reply, with status 204 and
            // an empty datas array.
            return """{"status":204,"msg":null,"datas":[]}"""
        }
        return nativeParseResultModelFull(json) ?: """{"status":204,"msg":null,"datas":[]}"""
    }

    @JvmStatic
    fun createDirectory(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return nativeCreateDirectory(path) != 0
    }

    @JvmStatic
    fun moveFile(from: String?, to: String?): Boolean {
        if (from.isNullOrEmpty() || to.isNullOrEmpty()) return false
        return nativeMoveFile(from, to) != 0
    }

    @JvmStatic
    fun invalidatePremiumCache(cacheDir: File?): Boolean {
        // A null directory returns false without a native call.
        if (cacheDir == null) return false
        return nativeInvalidatePremiumCache(cacheDir.absolutePath) != 0
    }
}
