// Stand-in for Matisse's BaseActivity (com.matisse, not served): the base of the picker's screens.
package com.matisse.ui.activity

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
