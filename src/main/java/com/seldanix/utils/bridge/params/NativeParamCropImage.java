package com.seldanix.utils.bridge.params;

/**
 * 裁剪图片
 */
public class NativeParamCropImage extends NativeBaseParam {
}
