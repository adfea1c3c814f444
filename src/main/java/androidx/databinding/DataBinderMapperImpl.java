package androidx.databinding;

/**
 * The mapper that the data-binding compiler would generate into the app; DataBindingUtil builds
 * every binding through it, and it hands on to the app's LayoutBinderMapper.
 */
public class DataBinderMapperImpl extends app.binding.LayoutBinderMapper {
}
