/*
 * A plain mutable field with no bounds; it is zero until something sets it.
 */
package com.camera.function.main.ui;

/**
 * The level's reference: the azimuth, in degrees, that the level shows as straight. The camera
 * screen subtracts it from the azimuth it reads from the sensors.
 */
public class DeviceOrientation {
    public double azimuthOffset;
}
