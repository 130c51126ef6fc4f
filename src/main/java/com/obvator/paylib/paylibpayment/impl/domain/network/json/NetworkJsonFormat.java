/*
 * Declares the JSON string format handed to the network clients as a kotlinx.serialization
 * StringFormat. It restates the decode, encode and serializers-module members with raw strategy
 * types, so an implementation must provide all three.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.json;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.StringFormat;
import kotlinx.serialization.modules.SerializersModule;

public interface NetworkJsonFormat extends StringFormat {
    @Override // kotlinx.serialization.StringFormat
    Object decodeFromString(DeserializationStrategy deserializer, String string);

    @Override // kotlinx.serialization.StringFormat
    String encodeToString(SerializationStrategy serializer, Object value);

    @Override // kotlinx.serialization.StringFormat
    SerializersModule getSerializersModule();
}
