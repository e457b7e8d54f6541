/*
 * Registers the app module's generated binding mapper with the merged mapper, so DataBindingUtil
 * can find binding classes for the app's layouts.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: the data-binding compiler writes it for an
 * app, joining the app's own mapper, which maps each data-bound layout to its binding class.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new be.garvavel.common.DataBinderMapperImpl());
    }
}
