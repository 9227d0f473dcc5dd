package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: it hands layout ids to the app's own mapper, which
 * pulls in the library mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.talrivan.live.DataBinderMapperImpl());
    }
}
