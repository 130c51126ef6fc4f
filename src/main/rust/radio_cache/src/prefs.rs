//! String settings in `<dir>/shared_prefs/<name>.xml`, the same file and form (`<map><string name="k">v</string></map>`)
//! that RustCacheManager's XML fallback reads and writes, so either side reads what the other wrote.

use std::fs;
use std::io::Write;
use std::path::PathBuf;
use std::sync::Mutex;

static LOCK: Mutex<()> = Mutex::new(());

fn file(dir: &str, name: &str) -> PathBuf {
    PathBuf::from(dir).join("shared_prefs").join(format!("{name}.xml"))
}

/// The value of `key`, or None when the file or the key is absent.
pub fn read(dir: &str, name: &str, key: &str) -> Option<String> {
    let _guard = LOCK.lock().unwrap_or_else(|e| e.into_inner());
    let text = fs::read_to_string(file(dir, name)).ok()?;
    parse(&text).into_iter().find(|(k, _)| k == key).map(|(_, v)| v)
}

/// Sets `key` and rewrites the file with every other entry kept, those of other kinds as they were written.
pub fn write(dir: &str, name: &str, key: &str, value: &str) -> bool {
    let _guard = LOCK.lock().unwrap_or_else(|e| e.into_inner());
    let path = file(dir, name);
    let text = fs::read_to_string(&path).unwrap_or_default();
    let mut entries = parse(&text);
    match entries.iter_mut().find(|(k, _)| k == key) {
        Some(entry) => entry.1 = value.to_string(),
        None => entries.push((key.to_string(), value.to_string())),
    }
    let mut out = String::from("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
    for (k, v) in &entries {
        out.push_str(&format!("    <string name=\"{}\">{}</string>\n", escape(k), escape(v)));
    }
    for other in others(&text) {
        out.push_str(&format!("    {other}\n"));
    }
    out.push_str("</map>\n");
    if let Some(parent) = path.parent() {
        if fs::create_dir_all(parent).is_err() {
            return false;
        }
    }
    fs::File::create(&path)
        .and_then(|mut f| {
            f.write_all(out.as_bytes())?;
            f.sync_all()
        })
        .is_ok()
}

/// The `<string>` entries of the file in their order; other kinds of entry are skipped.
fn parse(text: &str) -> Vec<(String, String)> {
    let mut entries = Vec::new();
    let mut rest = text;
    while let Some(start) = rest.find("<string") {
        rest = &rest[start + 7..];
        let Some(end) = rest.find('>') else { break };
        let attrs = &rest[..end];
        let name = attribute(attrs, "name");
        rest = &rest[end + 1..];
        let value = if attrs.ends_with('/') {
            String::new()
        } else {
            let Some(close) = rest.find("</string>") else { break };
            let v = unescape(&rest[..close]);
            rest = &rest[close + 9..];
            v
        };
        if let Some(name) = name {
            entries.push((name, value));
        }
    }
    entries
}

/// The entries of other kinds (int, long, float, boolean, null, set) as they stand in the file.
fn others(text: &str) -> Vec<&str> {
    let mut kept = Vec::new();
    let mut rest = text;
    while let Some(start) = rest.find('<') {
        rest = &rest[start..];
        let tag: String = rest[1..].chars().take_while(|c| c.is_ascii_alphabetic()).collect();
        let end = match tag.as_str() {
            "int" | "long" | "float" | "boolean" | "null" => rest.find("/>").map(|e| e + 2),
            "set" => match rest.find('>') {
                Some(e) if rest[..e].ends_with('/') => Some(e + 1),
                _ => rest.find("</set>").map(|e| e + 6),
            },
            _ => None,
        };
        match end {
            Some(end) => {
                kept.push(&rest[..end]);
                rest = &rest[end..];
            }
            None => rest = &rest[1..],
        }
    }
    kept
}

fn attribute(attrs: &str, name: &str) -> Option<String> {
    let mut rest = attrs;
    loop {
        let at = rest.find(name)?;
        let after = rest[at + name.len()..].trim_start();
        let before_ok = at == 0 || rest[..at].ends_with(char::is_whitespace);
        if before_ok && after.starts_with('=') {
            let v = after[1..].trim_start();
            let quote = v.chars().next()?;
            let inner = &v[1..];
            let close = inner.find(quote)?;
            return Some(unescape(&inner[..close]));
        }
        rest = &rest[at + name.len()..];
    }
}

fn escape(s: &str) -> String {
    let mut out = String::with_capacity(s.len());
    for c in s.chars() {
        match c {
            '&' => out.push_str("&amp;"),
            '<' => out.push_str("&lt;"),
            '>' => out.push_str("&gt;"),
            '"' => out.push_str("&quot;"),
            c if (c as u32) < 0x20 && c != '\n' && c != '\t' => out.push_str(&format!("&#{};", c as u32)),
            c => out.push(c),
        }
    }
    out
}

/// Decodes the five named entities and numeric references; a surrogate pair written as two references joins up.
fn unescape(s: &str) -> String {
    let mut units: Vec<u16> = Vec::with_capacity(s.len());
    let mut rest = s;
    while let Some(amp) = rest.find('&') {
        units.extend(rest[..amp].encode_utf16());
        rest = &rest[amp..];
        let Some(semi) = rest.find(';') else { break };
        let entity = &rest[1..semi];
        let code = match entity {
            "amp" => Some(0x26),
            "lt" => Some(0x3c),
            "gt" => Some(0x3e),
            "quot" => Some(0x22),
            "apos" => Some(0x27),
            _ if entity.starts_with("#x") || entity.starts_with("#X") => u32::from_str_radix(&entity[2..], 16).ok(),
            _ if entity.starts_with('#') => entity[1..].parse::<u32>().ok(),
            _ => None,
        };
        match code {
            Some(c) if c >= 0x10000 => {
                let c = c - 0x10000;
                units.push(0xD800 | (c >> 10) as u16);
                units.push(0xDC00 | (c & 0x3FF) as u16);
                rest = &rest[semi + 1..];
            }
            Some(c) => {
                units.push(c as u16);
                rest = &rest[semi + 1..];
            }
            None => {
                units.push(0x26);
                rest = &rest[1..];
            }
        }
    }
    units.extend(rest.encode_utf16());
    String::from_utf16_lossy(&units)
}
