package com.uc.base.push;

/** The controller's command queue; PushController only checks that it is there. */
final class PushCommandQueue {
}
