//! The few JNIEnv functions the library calls, declared by hand at their positions in the JDK's jni.h function table.
//! Strings cross as UTF-16 (GetStringChars / NewString), so text outside the BMP survives both ways.

use std::os::raw::{c_void, c_char};
use std::ptr;

pub type JNIEnv = *const *const c_void;
pub type JString = *mut c_void;
pub type JClass = *mut c_void;
pub type JInt = i32;

const NEW_STRING: usize = 163;
const GET_STRING_LENGTH: usize = 164;
const GET_STRING_CHARS: usize = 165;
const RELEASE_STRING_CHARS: usize = 166;

unsafe fn function(env: JNIEnv, index: usize) -> *const c_void {
    *(*env).cast::<*const c_void>().add(index)
}

/// The Java string as Rust text; None for a null reference.
pub unsafe fn from_java(env: JNIEnv, s: JString) -> Option<String> {
    if s.is_null() {
        return None;
    }
    let length: extern "system" fn(JNIEnv, JString) -> JInt = std::mem::transmute(function(env, GET_STRING_LENGTH));
    let chars: extern "system" fn(JNIEnv, JString, *mut c_char) -> *const u16 =
        std::mem::transmute(function(env, GET_STRING_CHARS));
    let release: extern "system" fn(JNIEnv, JString, *const u16) =
        std::mem::transmute(function(env, RELEASE_STRING_CHARS));
    let n = length(env, s);
    let p = chars(env, s, ptr::null_mut());
    if p.is_null() {
        return None;
    }
    let text = String::from_utf16_lossy(std::slice::from_raw_parts(p, n.max(0) as usize));
    release(env, s, p);
    Some(text)
}

/// A new Java string; a null reference for None.
pub unsafe fn to_java(env: JNIEnv, s: Option<String>) -> JString {
    match s {
        None => ptr::null_mut(),
        Some(text) => {
            let new_string: extern "system" fn(JNIEnv, *const u16, JInt) -> JString =
                std::mem::transmute(function(env, NEW_STRING));
            let units: Vec<u16> = text.encode_utf16().collect();
            new_string(env, units.as_ptr(), units.len() as JInt)
        }
    }
}
