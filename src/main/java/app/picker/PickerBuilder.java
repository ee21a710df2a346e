/*
 * Builder that can be created only inside its package, from a PickerRequest.
 */
package app.picker;

/**
 * 图片选择的构建器,持有发起选择的请求
 * */
public final class PickerBuilder {

    PickerBuilder(PickerRequest request) {
    }
}
