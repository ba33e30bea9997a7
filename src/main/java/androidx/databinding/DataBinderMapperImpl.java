package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: it merges the app's mapper, which brings in those of
 * the modules that it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talletia.smarthome.DataBinderMapperImpl());
  }
}
