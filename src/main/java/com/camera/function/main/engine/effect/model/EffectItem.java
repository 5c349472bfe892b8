package com.camera.function.main.engine.effect.model;

/** An effect chosen for the render engine. */
public class EffectItem {
}
