package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Immutable

/**
 * Compose 메인 화면 공통 UI 상태 모델.
 */
@Immutable
data class MainScreenState(
    val destinations: List<MainDestination> = MainDestination.TabsMobile,
    val selectedDestination: MainDestination = MainDestination.Radios,
    val player: PlayerUiSnapshot = PlayerUiSnapshot(),
    val banner: BannerUiState = BannerUiState(),
    val floatingShortcuts: List<FloatingShortcut> = emptyList(),
    val isBottomNavVisible: Boolean = true,
    val isFloatingButtonsVisible: Boolean = true,
    val isPagerSwipeEnabled: Boolean = true,

    // Screen-scoped flags & title
    val isTvExperience: Boolean = false,
    val orientation: DeviceOrientation = DeviceOrientation.PORTRAIT,
    val toolbarTitle: String? = null,
    val toolbarTitleVisible: Boolean = true,
    val showToolbarBack: Boolean = false,
    val showToolbarSetting: Boolean = true,
    val showToolbarFilter: Boolean = false,
    val showToolbarCrown: Boolean = false,
    val isDarkTheme: Boolean = false,
    val neoThemeType: NeoThemeType = NeoThemeType.LIGHT,

    // Signal for current page scroll ability
    val canScrollCurrent: Boolean = false,
    val isAtTopCurrent: Boolean = true,

    /** Search mode open state. */
    val isSearchVisible: Boolean = false,
    val searchQuery: String = "",

    /**
     * 표시할 상세 화면. null 이면 표시하지 않음.
     */
    val detailScreen: MainUiEvent? = null,

    /** 녹음 파일 리스트 새로고침 트리거. */
    val recordedFilesRefreshTrigger: Int = 0,

    /** 팟캐스트 다운로드 목록 새로고침 트리거. */
    val downloadedPodcastsRefreshTrigger: Int = 0,

    /** 북 다운로드 목록 새로고침 트리거. */
    val downloadedBooksRefreshTrigger: Int = 0,

    /**
     * 로그인 동기화 트리거.
     */
    val signInSyncTrigger: Int = 0,

    /** Bumped when the saved favourite stations, the history or the recent list change; the
     *  radio favourites, history and recent screens reload on it. */
    val favoritesVersion: Int = 0,
    val historyVersion: Int = 0,
    val recentVersion: Int = 0,
) {
    /**
     * indexOf gives -1 when selectedDestination is not in destinations, for example after
     * switching to a shorter tab list; coerceAtLeast(0) turns that into the first tab, so pager
     * and bottom navigation never receive a negative index.
     */
    val selectedIndex: Int get() = destinations.indexOf(selectedDestination).coerceAtLeast(0)
}
