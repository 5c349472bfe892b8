package com.camera.function.main.effect.resource.bean;

/** A group of effects in the effect panel. */
public class EffectGroup {
}
