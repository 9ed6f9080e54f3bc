package cn.ralvotor.adshelf;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
}
