package com.ellavel.loadimage;

// TODO(owner: Picture gallery and the image loader)
public class ImageResizer extends ImageWorker {
}
