/*
 * Shows a grid of colour-theme cards, highlights the chosen one and reports each new choice to the
 * caller. ThemesScreenCompose builds a fixed list of LocalTheme entries and restores the saved
 * type and id from AppPreferences into remembered state. It wraps everything in NeoTheme driven by
 * that type, so the screen re-colours as soon as a card is tapped. ThemeItem draws each card from
 * the theme, the selection flag and the current colours. A tap updates both state values and then
 * calls onThemeSelected.
 */
package com.melnerel.radio.ui.main.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R
import com.melnerel.radio.model.ThemeModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.widget.NeumorphicBox

@Composable
private fun ThemeItem(
	theme: LocalTheme,
	isSelected: Boolean,
	isLandscape: Boolean,
	colors: NeoColors,
	onClick: () -> Unit
) {
	// parseColor throws IllegalArgumentException for a string it cannot read, so every LocalTheme
	// colour must be a hex string such as "#RRGGBB".
	val startColor = Color(android.graphics.Color.parseColor(theme.startColor))
	val endColor = Color(android.graphics.Color.parseColor(theme.endColor))
	
	// Maps the angle to four 90-degree sectors around 0, 90, 180 and 270. Swapping the colour
	// order stands for the opposite direction. All listed themes use 315, which lies between
	// 225..314 and 316..360. It therefore reaches else and gets the same start-to-end vertical
	// gradient as the first branch.
	val brush = when (theme.orientation) {
		in 0..44, in 316..360 -> Brush.verticalGradient(listOf(startColor, endColor))
		in 45..134 -> Brush.horizontalGradient(listOf(startColor, endColor))
		in 135..224 -> Brush.verticalGradient(listOf(endColor, startColor))
		in 225..314 -> Brush.horizontalGradient(listOf(endColor, startColor))
		else -> Brush.verticalGradient(listOf(startColor, endColor)) // 기본 방향
	}

	// Landscape cards are wider than tall (1.2) and portrait cards taller than wide (0.85). The
	// selected card gets a larger shadow, 12/6 dp against 8/4 dp, so it stands out from the rest.
	NeumorphicBox(
		onClick = onClick,
		modifier = Modifier
			.fillMaxWidth()
			.aspectRatio(if (isLandscape) 1.2f else 0.85f),
		cornerRadius = 16.dp,
		shadowOffset = if (isSelected) 12.dp else 8.dp,
		shadowBlur = if (isSelected) 6.dp else 4.dp,
		showBorder = false,
		backgroundColor = colors.cardBackground
	) {
		Box(modifier = Modifier.fillMaxSize()) {
			// UPPSALA previews with WavyBackground in fixed colours instead of the brush, so its
			// start and end strings are not drawn on its card.
			if (theme.neoThemeType == NeoThemeType.UPPSALA) {
				// Clipping with the same 16.dp as the card's cornerRadius keeps the preview inside
				// the card's rounded corners.
				Box(
					modifier = Modifier
						.fillMaxSize()
						.clip(RoundedCornerShape(16.dp))
				) {
					WavyBackground(
						backgroundColor = primaryBlue,
						waveColor = lightGrey,
						amplitude = 20f,
						frequency = 1.5f
					) {
					}
				}
			} else {
				Box(
					modifier = Modifier
						.fillMaxSize()
						.clip(RoundedCornerShape(16.dp))
						.background(brush)
				)
			}

			// Title label at the bottom of the card
			Text(
				text = theme.name,
				modifier = Modifier
					.align(Alignment.BottomCenter)
					.padding(16.dp)
					.background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
					.padding(horizontal = 12.dp, vertical = 8.dp),
				color = Color.White,
				fontSize = 18.sp,
				fontWeight = FontWeight.Bold,
				textAlign = TextAlign.Center
			)

			// Only the card whose id equals themeId gets this badge. It is drawn pressed, so it
			// reads as inset into the card.
			if (isSelected) {
				NeumorphicBox(
					pressed = true,
					modifier = Modifier
						.align(Alignment.TopEnd)
						.padding(12.dp)
						.size(40.dp),
					cornerRadius = 50.dp,
					shadowOffset = 4.dp,
					shadowBlur = 2.dp,
					showBorder = false,
					backgroundColor = colors.cardBackground
				) {
					Icon(
						imageVector = Icons.Default.Check,
						contentDescription = stringResource(R.string.accessibility_theme_selected),
						modifier = Modifier.padding(8.dp),
						tint = colors.accent
					)
				}
			}
		}
	}
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemesScreenCompose(
	isDark: Boolean,
	onBackClick: () -> Unit,
	onThemeSelected: (ThemeModel, NeoThemeType) -> Unit
) {
	// The context is read only by the remember initialisers below, to load the saved preferences.
	val context = LocalContext.current
	
	// Theme List
	val themes = remember {
		listOf(
			LocalTheme(1, "Aomori", "#F2F4F8", "#FAFBFE", 315, NeoThemeType.LIGHT),
			LocalTheme(2, "Sinan", "#312465", "#423189", 315, NeoThemeType.SINAN),
			LocalTheme(3, "Firenze", "#786954", "#302A22", 315, NeoThemeType.FIRENZE),
			LocalTheme(4, "Oklahoma", "#177245", "#14613B", 315, NeoThemeType.OKLAHOMA),
			LocalTheme(5, "Sevastopol", "#708090", "#5F6D7A", 315, NeoThemeType.SEVASTOPOL),
			LocalTheme(6, "Mayari", "#147AA0", "#083140", 315, NeoThemeType.MAYARI),
			LocalTheme(7, "Uppsala", "#1A1A2E", "#0F3460", 315, NeoThemeType.UPPSALA)
		)
	}
	
	// Load current selection
	var themeType by remember {
		// Any saved string other than the six named types falls back to DARK or LIGHT from isDark.
		// Because remember has no key, a later change to isDark does not re-run this.
		val initialType = when (val savedType = AppPreferences.getNeoThemeType(context)) {
			"MAYARI" -> NeoThemeType.MAYARI
			"FIRENZE" -> NeoThemeType.FIRENZE
			"SINAN" -> NeoThemeType.SINAN
			"SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
			"OKLAHOMA" -> NeoThemeType.OKLAHOMA
			"UPPSALA" -> NeoThemeType.UPPSALA
			else -> if (isDark) NeoThemeType.DARK else NeoThemeType.LIGHT
		}
		mutableStateOf(initialType)
	}
	
	// Declared after themeType because its fallback reads it.
	var themeId by remember {
		// A saved id of 0 counts as no selection. The code then takes the first theme with the
		// same type, or else the last theme's id. For example, saved "SINAN" with id 0 gives 2,
		// while DARK matches no theme and gives 7.
		val savedId = AppPreferences.getThemesId(context).toLong().takeIf { it != 0L }
		mutableStateOf(savedId ?: themes.find { it.neoThemeType == themeType }?.id ?: themes.last().id)
	}

	val configuration = LocalConfiguration.current
	// Landscape switches the grid from 2 to 4 columns and the cards to the wider aspect ratio.
	val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

	// Darkness follows the selection, not the isDark parameter: only LIGHT renders light, and
	// every other type renders dark.
	NeoTheme(isDark = themeType != NeoThemeType.LIGHT, themeType = themeType) {
		val colors = AppTheme.colors

		// safeDrawing insets keep the bar and grid clear of system bars and cutouts.
		Column(
			modifier = Modifier
				.fillMaxSize()
				.background(colors.background)
				.windowInsetsPadding(WindowInsets.safeDrawing),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// The bar takes colors.background so it blends with the column behind it.
			TopAppBar(
				title = {
					Text(
						text = stringResource(id = R.string.themes),
						color = colors.textPrimary,
						fontSize = 22.sp,
						fontWeight = FontWeight.Bold
					)
				},
				navigationIcon = {
					NeumorphicBox(
						onClick = onBackClick,
						modifier = Modifier.size(40.dp),
						cornerRadius = 50.dp,
						shadowOffset = 4.dp,
						shadowBlur = 2.dp,
						backgroundColor = colors.cardBackground
					) {
						Icon(
							imageVector = Icons.AutoMirrored.Filled.ArrowBack,
							contentDescription = stringResource(R.string.back),
							tint = colors.accent,
							modifier = Modifier.padding(10.dp)
						)
					}
				},
				colors = TopAppBarDefaults.topAppBarColors(
					containerColor = colors.background,
					titleContentColor = colors.textPrimary,
					navigationIconContentColor = colors.textPrimary
				)
			)

			// contentPadding and spacedBy both use 16.dp, so the outer margins match the gaps
			// between cards.
			LazyVerticalGrid(
				columns = GridCells.Fixed(if (isLandscape) 4 else 2),
				modifier = Modifier.fillMaxSize(),
				contentPadding = PaddingValues(16.dp),
				verticalArrangement = Arrangement.spacedBy(16.dp),
				horizontalArrangement = Arrangement.spacedBy(16.dp)
			) {
				items(themes) { theme ->
					ThemeItem(
						theme = theme,
						isSelected = theme.id == themeId,
						isLandscape = isLandscape,
						colors = colors
					) {
						// Local state changes first, so the screen re-themes and the check badge
						// moves in the same recomposition. The caller is then told the colours as
						// a ThemeModel, with the type passed separately.
						themeType = theme.neoThemeType
						themeId = theme.id
						onThemeSelected(ThemeModel(theme.startColor, theme.endColor), theme.neoThemeType)
					}
				}
			}
		}
	}
}
