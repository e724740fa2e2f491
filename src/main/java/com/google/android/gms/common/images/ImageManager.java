/*
 * Declares a final class holding only package-visible fields: static state shared by all
 * instances, plus a per-instance context, executor, handler and untyped maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.c.tn;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
  /**
   * Static, so every instance shares this one lock object.
   */
  static final Object lock = new Object();

  static HashSet uriSet = new HashSet();

  Context context;

  ExecutorService executor;

  Handler handler;

  tn cache;

  Map bitmaps;

  b loader;

  Map callbacks;

  Map requests;

}
