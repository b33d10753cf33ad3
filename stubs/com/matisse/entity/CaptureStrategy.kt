// Stand-in for Matisse's CaptureStrategy (com.matisse, not served).
package com.matisse.entity

class CaptureStrategy(val isPublic: Boolean, val authority: String)
