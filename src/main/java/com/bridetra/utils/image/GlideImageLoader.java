package com.bridetra.utils.image;

public class GlideImageLoader {
}
