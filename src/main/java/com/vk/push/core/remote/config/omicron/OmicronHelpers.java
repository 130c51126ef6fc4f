/*
 * Declares a final public class whose body is empty.
 */
package com.vk.push.core.remote.config.omicron;

public final class OmicronHelpers {
}
