//! radio_cache: the app's native library. It holds the natives of RustCacheManager (files, JSON, the list caches and
//! the settings file) and of RustNetworkManager (HTTP GET and form POST). Each export returns what its Kotlin caller
//! reads: 1 or 0 for the Int results, a string or null for the String? ones.

mod jni;
mod prefs;

use jni::{from_java, to_java, JClass, JInt, JNIEnv, JString};
use serde_json::{json, Value};
use std::fs;
use std::path::{Path, PathBuf};
use std::time::Duration;

fn flag(ok: bool) -> JInt {
    ok as JInt
}

fn is_json(text: &str) -> bool {
    serde_json::from_str::<Value>(text).is_ok()
}

/// The file of a list cache: `cache_<id>.json` in the cache folder (the app's legacy copy is `cache_<id>.ypy`).
fn cache_file(dir: &str, id: JInt) -> PathBuf {
    Path::new(dir).join(format!("cache_{id}.json"))
}

fn is_cache_file(name: &str) -> bool {
    name.strip_prefix("cache_")
        .and_then(|n| n.strip_suffix(".json"))
        .map_or(false, |id| id.parse::<i64>().is_ok())
}

/// Removes the list caches in `dir` and its sub-folders, so that lists which depend on the premium state are read
/// anew; false when `dir` is no folder.
fn invalidate(dir: &Path) -> bool {
    let Ok(entries) = fs::read_dir(dir) else { return false };
    for entry in entries.flatten() {
        let path = entry.path();
        if path.is_dir() {
            invalidate(&path);
        } else if path.file_name().and_then(|n| n.to_str()).map_or(false, is_cache_file) {
            let _ = fs::remove_file(&path);
        }
    }
    true
}

fn move_file(from: &str, to: &str) -> bool {
    if !Path::new(from).is_file() {
        return false;
    }
    if let Some(parent) = Path::new(to).parent() {
        let _ = fs::create_dir_all(parent);
    }
    // A rename can't cross file systems: then copy and remove the source
    fs::rename(from, to).is_ok() || (fs::copy(from, to).is_ok() && fs::remove_file(from).is_ok())
}

/// The server envelope in its full form, `{"status":int,"msg":string|null,"datas":[...]}`: a missing status is 204
/// (no content), a single object in `datas` becomes a list of one, and anything but an object is None.
fn result_model(text: &str) -> Option<String> {
    let Ok(Value::Object(o)) = serde_json::from_str::<Value>(text) else { return None };
    let status = o.get("status").and_then(|s| s.as_i64().or_else(|| s.as_str()?.trim().parse().ok())).unwrap_or(204);
    let msg = o.get("msg").and_then(|m| m.as_str()).map(str::to_string);
    let datas = match o.get("datas") {
        Some(Value::Array(a)) => Value::Array(a.clone()),
        Some(Value::Null) | None => json!([]),
        Some(other) => json!([other]),
    };
    Some(format!("{{\"status\":{status},\"msg\":{},\"datas\":{datas}}}", json!(msg)))
}

fn error_json(message: &str) -> String {
    json!({ "error": message }).to_string()
}

/// Sends the request with the "Name: value" lines of `headers`; the body of a 2xx answer, else an error object.
fn http(method: &str, url: &str, headers: &str, body: Option<&str>, timeout_secs: JInt) -> String {
    let agent = ureq::AgentBuilder::new().timeout(Duration::from_secs(timeout_secs.max(1) as u64)).build();
    let mut request = agent.request(method, url);
    for line in headers.lines() {
        if let Some((name, value)) = line.split_once(':') {
            if !name.trim().is_empty() {
                request = request.set(name.trim(), value.trim());
            }
        }
    }
    let answer = match body {
        Some(form) => request.set("Content-Type", "application/x-www-form-urlencoded").send_string(form),
        None => request.call(),
    };
    match answer {
        Ok(response) => response.into_string().unwrap_or_else(|e| error_json(&e.to_string())),
        Err(ureq::Error::Status(code, _)) => error_json(&format!("HTTP {code}")),
        Err(e) => error_json(&e.to_string()),
    }
}

/// What an export gives back when the JVM hands it a null string: 0 or a null reference.
trait Null {
    fn null() -> Self;
}
impl Null for JInt {
    fn null() -> Self {
        0
    }
}
impl Null for JString {
    fn null() -> Self {
        std::ptr::null_mut()
    }
}

macro_rules! text {
    ($env:expr, $s:expr) => {
        match from_java($env, $s) {
            Some(t) => t,
            None => return Null::null(),
        }
    };
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeReadFile(
    env: JNIEnv, _: JClass, path: JString,
) -> JString {
    let path = text!(env, path);
    to_java(env, fs::read_to_string(path).ok())
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeWriteFile(
    env: JNIEnv, _: JClass, path: JString, content: JString,
) -> JInt {
    let (path, content) = (text!(env, path), text!(env, content));
    flag(fs::write(path, content).is_ok())
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeValidateJson(
    env: JNIEnv, _: JClass, json: JString,
) -> JInt {
    flag(is_json(&text!(env, json)))
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeParseResultModelFull(
    env: JNIEnv, _: JClass, json: JString,
) -> JString {
    let json = text!(env, json);
    to_java(env, result_model(&json))
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeCreateDirectory(
    env: JNIEnv, _: JClass, path: JString,
) -> JInt {
    let path = text!(env, path);
    flag(fs::create_dir_all(&path).is_ok() && Path::new(&path).is_dir())
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeMoveFile(
    env: JNIEnv, _: JClass, from: JString, to: JString,
) -> JInt {
    let (from, to) = (text!(env, from), text!(env, to));
    flag(move_file(&from, &to))
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeInvalidatePremiumCache(
    env: JNIEnv, _: JClass, path: JString,
) -> JInt {
    flag(invalidate(Path::new(&text!(env, path))))
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeReadCache(
    env: JNIEnv, _: JClass, path: JString, id: JInt,
) -> JString {
    let dir = text!(env, path);
    let json = fs::read_to_string(cache_file(&dir, id)).ok().filter(|t| is_json(t));
    to_java(env, json)
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeWriteCache(
    env: JNIEnv, _: JClass, path: JString, id: JInt, json: JString,
) -> JInt {
    let (dir, json) = (text!(env, path), text!(env, json));
    flag(is_json(&json) && fs::create_dir_all(&dir).is_ok() && fs::write(cache_file(&dir, id), json).is_ok())
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeReadPrefsString(
    env: JNIEnv, _: JClass, dir: JString, name: JString, key: JString, _default: JString,
) -> JString {
    let (dir, name, key) = (text!(env, dir), text!(env, name), text!(env, key));
    to_java(env, prefs::read(&dir, &name, &key))
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_cache_RustCacheManager_nativeWritePrefsString(
    env: JNIEnv, _: JClass, dir: JString, name: JString, key: JString, value: JString,
) -> JInt {
    let (dir, name, key, value) = (text!(env, dir), text!(env, name), text!(env, key), text!(env, value));
    flag(prefs::write(&dir, &name, &key, &value))
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_network_RustNetworkManager_nativeHttpGet(
    env: JNIEnv, _: JClass, url: JString, headers: JString, limit: JInt,
) -> JString {
    let (url, headers) = (text!(env, url), text!(env, headers));
    to_java(env, Some(http("GET", &url, &headers, None, limit)))
}

#[no_mangle]
pub unsafe extern "system" fn Java_com_melnerel_radio_baselibs_network_RustNetworkManager_nativeHttpPostForm(
    env: JNIEnv, _: JClass, url: JString, headers: JString, body: JString, limit: JInt,
) -> JString {
    let (url, headers, body) = (text!(env, url), text!(env, headers), text!(env, body));
    to_java(env, Some(http("POST", &url, &headers, Some(&body), limit)))
}
