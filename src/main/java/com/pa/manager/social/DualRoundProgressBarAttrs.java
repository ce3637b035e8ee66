/*
 * Holds styleable tables for custom views. Each int[] lists attribute ids in a fixed order, and
 * each Name_attribute int is the position of that attribute within the array with the same prefix.
 * A view passes an array to obtainStyledAttributes and reads the returned TypedArray at these
 * positions. So an index is valid only for its own array and must stay below that array's length.
 * The constants are declared out of order, and one value can appear under several prefixes.
 */
package com.pa.manager.social;

public final class DualRoundProgressBarAttrs {
	/**
	 * DualRoundProgressBar_* indexes cover 0 through 12 of the 13-entry DualRoundProgressBar
	 * array; isSign is 7 and start_angle is 12.
	 */
	public static final int DualRoundProgressBar_DualroundColor = 0;
	public static final int DualRoundProgressBar_Dualstyle = 8;
	public static final int DualRoundProgressBar_DualtextSize = 4;
	public static final int CYTextView_typeface = 1;
	public static final int CYTextView_lineSpacingExtra = 5;
	public static final int DualRoundProgressBar_DualtextColor = 3;
	public static final int CYTextView_textwidth = 0;
	public static final int DualRoundProgressBar_DualroundWidth = 2;
	public static final int CirclePageIndicator_radius = 5;
	public static final int DualRoundProgressBar_DualtextIsDisplayable = 6;
	public static final int DualRoundProgressBar_Dualmax = 5;
	public static final int FixedRelativeLayout_fixed_height = 2;
	public static final int DualRoundProgressBar_DualroundProgressColor = 1;
	public static final int DualRoundProgressBar_DualinnerRoundWidth = 11;
	public static final int CYTextView_text = 2;
	public static final int CYTextView_textcolor = 4;
	public static final int CYTextView_textsize = 3;
	public static final int DualRoundProgressBar_DualinnerRingColor = 10;
	public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
	public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
	public static final int CardView_cardUseCompatPadding = 4;
	public static final int CardView_cardPreventCornerOverlap = 5;
	public static final int DualRoundProgressBar_start_angle = 12;
	/**
	 * RoundProgressBar_* indexes run from roundColor at 0 to style at 7 over its 8 entries, so the
	 * same 5 means max here and Dualmax in DualRoundProgressBar.
	 */
	public static final int RoundProgressBar_max = 5;
	public static final int CircleImageView_border_width = 0;
	public static final int RoundProgressBar_roundColor = 0;
	public static final int PullScrollView_header = 0;
	public static final int PullScrollView_headerHeight = 1;
	public static final int PullScrollView_headerVisibleHeight = 2;
	/**
	 * The slideswitch indexes are written in hex but are plain positions in its 5-entry array:
	 * themeColor 0, isOpen 1, on 2, off 3, shape 4.
	 */
	public static final int slideswitch_off = 0x00000003;
	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	public static final int RecyclerView_layoutManager = 1;
	public static final int RoundProgressBar_textSize = 4;
	public static final int CardView_contentPadding = 6;
	public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
	public static final int HorizontalListView_dividerWidth = 3;
	public static final int RecyclerView_android_orientation = 0;
	public static final int RecyclerView_stackFromEnd = 4;
	public static final int CardView_cardCornerRadius = 1;
	public static final int HorizontalListView_android_divider = 1;
	public static final int CirclePageIndicator_snap = 6;
	public static final int CirclePageIndicator_fillColor = 3;
	public static final int CirclePageIndicator_android_background = 1;
	public static final int CirclePageIndicator_android_orientation = 0;
	public static final int CardView_contentPaddingLeft = 7;
	public static final int RoundSpinView_menuStart = 0;
	public static final int slideswitch_on = 2;
	public static final int CardView_contentPaddingBottom = 10;
	public static final int RecyclerView_spanCount = 2;
	public static final int RoundProgressBar_style = 7;
	public static final int CircleImageView_border_color = 1;
	public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
	public static final int RoundProgressBar_roundWidth = 2;
	public static final int circleImg_defResId = 1;
	public static final int CardView_cardElevation = 2;
	public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	public static final int CirclePageIndicator_centered = 2;
	public static final int CirclePageIndicator_strokeWidth = 8;
	public static final int CardView_cardMaxElevation = 3;
	public static final int CardView_contentPaddingTop = 9;
	public static final int DualRoundProgressBar_DualinnerroundProgressColor = 9;
	public static final int slideswitch_isOpen = 0x00000001;
	public static final int RoundProgressBar_textColor = 3;
	public static final int HorizontalListView_android_requiresFadingEdge = 2;
	public static final int FixedRelativeLayout_fixed_width = 1;
	public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
	public static final int circleImg_isCircle = 0x00000000;
	public static final int RecyclerView_reverseLayout = 3;
	public static final int slideswitch_shape = 0x00000004;
	public static final int CardView_cardBackgroundColor = 0;
	public static final int FixedRelativeLayout_fixed_dimension = 0;
	public static final int CirclePageIndicator_strokeColor = 7;
	public static final int slideswitch_themeColor = 0x00000000;
	public static final int DualRoundProgressBar_isSign = 7;
	public static final int CirclePageIndicator_pageColor = 4;

	public static final int CardView_contentPaddingRight = 8;
	public static final int RoundProgressBar_roundProgressColor = 1;

	public static final int RoundProgressBar_textIsDisplayable = 6;
	/**
	 * CYTextView holds six ids, read as textwidth 0, typeface 1, text 2, textsize 3, textcolor 4
	 * and lineSpacingExtra 5.
	 */
	public static final int[] CYTextView = new int[] { 2130771968,
			2130771969, 2130771970, 2130771971, 2130771972,
			2130771973 };
	/**
	 * CardView has 11 entries, from cardBackgroundColor at 0 to contentPaddingBottom at 10; the
	 * padding sides Left, Right, Top and Bottom sit at 7 to 10.
	 */
	public static final int[] CardView = new int[] { 2130771974,
			2130771975, 2130771976,
			2130771977, 2130771978,
			2130771979, 2130771980,
			2130771981, 2130771982,
			2130771983, 2130771984 };
	public static final int[] CircleImageView = new int[] {
			2130771985, 2130771986 };
	/**
	 * Framework attributes come first here, so CirclePageIndicator_android_orientation is 0 and
	 * _android_background is 1. The custom attributes, centered through strokeWidth, follow at 2
	 * to 8.
	 */
	public static final int[] CirclePageIndicator = new int[] {
			android.R.attr.orientation, android.R.attr.background,
			2130771987, 2130771988, 2130771989, 2130771990,
			2130771991, 2130771992, 2130771993 };
	public static final int[] DualRoundProgressBar = new int[] {
			2130771994, 2130771995,
			2130771996, 2130771997, 2130771998,
			2130771999, 2130772000, 2130772001,
			2130772002, 2130772003,
			2130772004, 2130772005,
			2130772006 };
	public static final int[] FixedRelativeLayout = new int[] {
			2130772007, 2130772008, 2130772009 };
	/**
	 * HorizontalListView reads three framework attributes at 0 to 2 and its only custom one,
	 * dividerWidth, at 3.
	 */
	public static final int[] HorizontalListView = new int[] {
			android.R.attr.fadingEdgeLength, android.R.attr.divider,
			android.R.attr.requiresFadingEdge, 2130772010 };
	public static final int[] PullScrollView = new int[] { 2130772011,
			2130772012, 2130772013 };
	/**
	 * RecyclerView puts the framework orientation at 0, then layoutManager 1, spanCount 2,
	 * reverseLayout 3 and stackFromEnd 4.
	 */
	public static final int[] RecyclerView = new int[] {
			android.R.attr.orientation,
			2130772014, 2130772015,
			2130772016, 2130772017 };
	public static final int[] RoundProgressBar = new int[] { 2130772018,
			2130772019, 2130772020, 2130772021,
			2130772022, 2130772023, 2130772024, 2130772025 };
	/**
	 * This array has a single entry, so RoundSpinView_menuStart must be 0.
	 */
	public static final int[] RoundSpinView = new int[] { 2130772026 };
	public static final int[] ViewPagerIndicator = new int[] {
			2130772027, 2130772028,
			2130772029, 2130772030,
			2130772031, 2130772032 };
	public static final int[] circleImg = new int[] { 2130772033,
			2130772034 };
	public static final int[] slideswitch = new int[] { 2130772035,
			2130772036, 2130772037, 2130772038, 2130772039 };
}
