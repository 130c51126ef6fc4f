// A stand-in for the mapper that the data-binding build step writes into an app (androidx.databinding
// .DataBinderMapperImpl): it merges the app module's mapper, com.melnerel.radio.DataBinderMapperImpl, and the
// mappers that one depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melnerel.radio.DataBinderMapperImpl());
    }
}
