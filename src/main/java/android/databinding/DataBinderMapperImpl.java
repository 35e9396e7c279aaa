package android.databinding;

/**
 * What the data-binding compiler generates for the app: the mapper that DataBindingUtil uses. It
 * merges the app's own mapper, which brings in the library's, with the others.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.renmeno.camping20.DataBinderMapperImpl());
  }
}
