package com.melnerel.radio.ui.main.compose

/**
 * Card colour of a book row when the caller passes none: the light theme's background.
 */
val DefaultBookItemColor = lightSecondary

/**
 * The dark card colour for book rows; a row drawn in it gets the darker border, as in the dark
 * theme.
 */
val AlternateBookItemColor = darkSecondary
