package unnamed;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.DefaultAutoRanger;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.event.ChartSelectionEvent;
import com.jidesoft.chart.event.MouseDragPanner;
import com.jidesoft.chart.event.PanIndicator;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.event.PointSelectionEvent;
import com.jidesoft.chart.event.RectangleSelectionEvent;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.chart.event.ZoomFrame;
import com.jidesoft.chart.event.ZoomListener;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.DefaultLineRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.render.SmoothLineRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.print.Printable;
import java.security.AccessControlException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Stack;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Represents a graphical view of data returned from a connected device.
 */
public abstract class ProcessChart extends Chart implements Printable {
	// {{ Configuration fields and dependencies
	private Settings settings;

	private int maxSeries;
	private Vector series;
	private DeviceMonitor helper = null;
	private Panner panner;

	public static String	PROCESS_LABEL		= "Process Value";
	public static String	SET_POINT_LABEL		= "Set Point";
	public static String	RS_SET_POINT_LABEL	= "RS Set Point";
	public static String	CONTROL_H_LABEL		= "Control Value (H)";
	public static String	CONTROL_C_LABEL		= "Control Value (C)";
	/** Tree leaf names by channel: 0 process value, 1 set point, 2 and 3 control values, 4 RS set point. */
	public static final String SERIES_NAME_0 = PROCESS_LABEL, SERIES_NAME_1 = SET_POINT_LABEL,
			SERIES_NAME_2 = CONTROL_H_LABEL, SERIES_NAME_3 = CONTROL_C_LABEL, SERIES_NAME_4 = RS_SET_POINT_LABEL;
	/** The leaf names whose swatch shows channel 1, 0, 4, 2 and 3, the order of the log columns. */
	public static final String SERIES_PV = SERIES_NAME_1, SERIES_SP = SERIES_NAME_0, SERIES_RS_SP = SERIES_NAME_4,
			SERIES_CVH = SERIES_NAME_2, SERIES_CVC = SERIES_NAME_3;

	private boolean		graphing;

	private Color		panelBackground;
	private Color		gridColor;
	private Color		labelColor;
	private Color		processColor;
	private Color		setPointColor;
	private Color		controlCColor;
	private Color		controlHColor;
	private Color		rsSetPointColor;

	private Stack		zoomStack;

	private boolean		offsetBooleans;
	private boolean		showBooleansOnly;
	private boolean		enableAutoScale;
	private boolean		enableLineSmoothing;
	private boolean		tooltipEnabled;
	private boolean		lineFillEnabled;

	private double		smoothnessFactor;
	private int			historyCount;
	private int			offsetMultiplier;

	public static int	tooltipWidth	= 100;
	public static int	tooltipHeight	= 50;

	protected static Color					highlightColor	= new Color( 0, 75, 190 );
	protected Chartable						highlighted;
	protected final Highlight				selectionHighlight;
	protected Tooltip						tooltip;

	protected Axis							xAxis, yAxis;
	private TimeRange						lastTimeRange;
	private DirectionFlag					panDirection;
	private HashMap<String, Boolean>	extraFlags;

	private MouseMotionListener			hoverListener;
	private Point2D						animTarget;
	private Timer							animTimer;

	private DefaultChartModel				modelProcessValue, modelRsSetPoint, modelSetPoint, modelControlH,
			modelControlC;

	// }}

	/* ----- Constructor ----- */
	// {{ Constructors
	public ProcessChart() {
		series = new Vector();

		graphing = false;
		// These null colors are placeholders; Settings, created below, overwrites them from
		// preferences, so Settings must stay before initChart, which reads them.
		panelBackground = gridColor = labelColor = processColor = setPointColor = controlCColor = controlHColor = rsSetPointColor = null;

		offsetBooleans = showBooleansOnly = false;
		enableAutoScale = true;
		enableLineSmoothing = tooltipEnabled = false;
		lineFillEnabled = true;

		smoothnessFactor = 0.0;
		maxSeries = 0;
		selectionHighlight = new Highlight( "selection" );
		xAxis = yAxis = null;
		lastTimeRange = null;
		panDirection = null;

		extraFlags = null;
		hoverListener = null;
		zoomStack = new Stack();

		modelProcessValue = modelRsSetPoint = modelSetPoint = modelControlH = modelControlC = null;

		settings = new Settings();
		panDirection = new DirectionFlag();

		// Set up this chart
		initChart();
		// Must follow initChart, which creates the hover listener this call registers or removes.
		setTooltipEnabled( tooltipEnabled );
		setLineFillEnabled( lineFillEnabled );
		// Smoothing always starts off, so the default line renderer is installed.
		enableLineSmoothing = false;
		updateLineRenderer();
		settings.save();

		series = new Vector();
		extraFlags = new HashMap<String, Boolean>();
	}

	// }}

	/* ----- Methods ----- */

	// {{ Methods
	public final boolean hasExtra( final String modelName ) {
		// Model names never loaded by a SeriesLoader report false.
		if ( extraFlags.get( modelName ) != null ) return extraFlags.get( modelName ).booleanValue();
		return false;
	}

	/**
	 * Sets the visibility of the series with the selected model name
	 */
	public final void setSeriesVisible( String modelName, final boolean visible ) {
		ChartModel model;

		// Unknown names are ignored.
		if ( ( model = getModel( modelName ) ) != null ) {
			getStyle( model ).setLinesVisible( visible );
			getStyle( model ).setPointsVisible( visible );

			// Every call also resets line width to 1 and point size to 3.
			getStyle( model ).setLineWidth( 1 );
			getStyle( model ).setPointSize( 3 );

			update();
		}
	}

	/**
	 * Overrides default print method to replace the background color of the chart with a white color when printing.
	 */
	@Override
	public void print( Graphics g ) {
		// Save the old background color
		final Color oldBGColor = getBackground();

		// Sets the new color to white
		setBackground( Color.WHITE );

		// The finally block restores the background even when printing throws.
		try {
			// Print the component with a white background
			super.print( g );
		} finally {
			// Reset the old color before exit
			setBackground( oldBGColor );
		}
	}

	/**
	 * Indicates whether the Y-axis is configured for auto ranging.
	 * 
	 * @return True - if auto ranging is enabled, false - otherwise.
	 */
	public final boolean isAutoScaleEnabled() {
		return enableAutoScale;
	}

	/**
	 * Get the color associated with the specified series.
	 * 
	 * @param seriesName
	 *            The name of the series.
	 * @return The color associated with the specified series.
	 */
	public final Color getSeriesColor( final String seriesName ) {
		return getStyle( getModel( seriesName ) ).getLineColor();
	}

	public final Color getSetPointColor() {
		// The channel constant is used as the model index, so this relies on models sitting in
		// channel order.
		return getStyle( getModel( DataLogger.CHANNEL_1 ) ).getLineColor();
	}

	public final Color getProcessColor() {
		return getStyle( getModel( 0 ) ).getLineColor();
	}

	public final Color getRsSetPointColor() {
		return getStyle( getModel( DataLogger.CHANNEL_4 ) ).getLineColor();
	}

	public final Color getControlHColor() {
		return getStyle( getModel( DataLogger.CHANNEL_2 ) ).getLineColor();
	}

	public final Color getControlCColor() {
		return getStyle( getModel( DataLogger.CHANNEL_3 ) ).getLineColor();
	}

	/**
	 * Sets the color of series with the specified name.
	 * 
	 * @param channel
	 *            The channel of the series.
	 * @param modelName
	 *            The name of the series.
	 * @param color
	 *            The color to set.
	 */
	public final void setSeriesColor( final int channel, final String modelName, final Color color ) {
		// Set the color fields on basis of the channel.
		if ( channel == 0 ) {
			final ChartModel model = getModel( modelName );
			// Caching the color here lets colorOf and setLineFillEnabled return it later.
			processColor = color;
			getStyle( model ).setLineColor( color );
			getStyle( model ).setPointColor( color );
		} else if ( channel == DataLogger.CHANNEL_1 ) {
			final ChartModel model = getModel( modelName );
			setPointColor = color;
			getStyle( model ).setLineColor( color );
			getStyle( model ).setPointColor( color );
		} else if ( channel == DataLogger.CHANNEL_2 ) {
			final ChartModel model = getModel( modelName );
			controlHColor = color;
			getStyle( model ).setLineColor( color );
			getStyle( model ).setPointColor( color );
		} else if ( channel == DataLogger.CHANNEL_3 ) {
			final ChartModel model = getModel( modelName );
			controlCColor = color;
			getStyle( model ).setLineColor( color );
			getStyle( model ).setPointColor( color );
		} else if ( channel == DataLogger.CHANNEL_4 ) {
			final ChartModel model = getModel( modelName );
			rsSetPointColor = color;
			getStyle( model ).setLineColor( color );
			getStyle( model ).setPointColor( color );
		}

		// Set the color of the line and point styles for this particular series
		getStyle( getModel( modelName ) ).setLineColor( color );
		getStyle( getModel( modelName ) ).setPointColor( color );
		// Alpha 50 of 255 gives a see-through fill of the line color.
		getStyle( getModel( modelName ) ).setLineFill( new Color( color.getRed(), color.getGreen(), color.getBlue(), 50 ) );

		// Redraw the line fill
		setLineFillEnabled( lineFillEnabled );
	}

	public final void setProcessColor( final Color color ) {
		final ChartModel model = getModel( 0 );
		processColor = color;
		getStyle( model ).setLineColor( color );
		getStyle( model ).setPointColor( color );
	}

	public final void setRsSetPointColor( final Color color ) {
		final ChartModel model = getModel( DataLogger.CHANNEL_4 );
		rsSetPointColor = color;
		getStyle( model ).setLineColor( color );
		getStyle( model ).setPointColor( color );
	}

	public final void setSetPointColor( final Color color ) {
		final ChartModel model = getModel( DataLogger.CHANNEL_1 );
		setPointColor = color;
		getStyle( model ).setLineColor( color );
		getStyle( model ).setPointColor( color );
	}

	public final void setControlHColor( final Color color ) {
		final ChartModel model = getModel( DataLogger.CHANNEL_2 );
		controlHColor = color;
		getStyle( model ).setLineColor( color );
		getStyle( model ).setPointColor( color );
	}

	public final void setControlCColor( final Color color ) {
		final ChartModel model = getModel( DataLogger.CHANNEL_3 );
		controlCColor = color;
		getStyle( model ).setLineColor( color );
		getStyle( model ).setPointColor( color );
	}

	/**
	 * Convenience method for determining whether to display a tooltip on mouse over.
	 * 
	 * @return True if tooltips are visible, false otherwise.
	 */
	public final boolean isTooltipEnabled() {
		return tooltipEnabled;
	}

	/**
	 * Show or hide tooltips.
	 * 
	 * @param visible
	 *            True - if tooltips should be displayed, false - otherwise.
	 */
	public final void setTooltipEnabled( final boolean visible ) {
		tooltipEnabled = visible;

		// The tooltip is hidden whichever way the flag is set.
		if ( tooltip != null ) {
			tooltip.setVisible( false );
		}

		if ( tooltipEnabled ) {
			addMouseMotionListener( hoverListener );
		} else {
			// Clear selected point
			if ( highlighted != null ) {
				( (Highlightable)highlighted ).setHighlight( null );
			}

			// Remove hover-listener
			removeMouseMotionListener( hoverListener );
		}

		// Persisted at once, so the choice outlives the chart.
		settings.save();
		repaint();
	}

	/**
	 * Sets whether a line-fill should be applied beneath each data series.
	 * 
	 * @param visible
	 *            True -if should be applied, false -otherwise.
	 */
	public final void setLineFillEnabled( final boolean visible ) {
		lineFillEnabled = visible;
		settings.save();

		for ( ChartModel model : getModels() ) {
			if ( visible ) {
				DataValueView view = null;

				// Each model needs a DataValueView in series with the same name to take its fill
				// color from.
				for ( DataValueView view2 : (Vector<DataValueView>)series ) {
					if ( view2.getName().equals( model.getName() ) ) {
						view = view2;
						break;
					}
				}

				// Fill is the series color at alpha 50; disabling removes the fill rather than
				// hiding it.
				getStyle( model ).setLineFill( new Color( colorOf( view ).getRed(), colorOf( view ).getGreen(),
						colorOf( view ).getBlue(), 50 ) );
			} else getStyle( model ).setLineFill( null );
		}

		repaint();
	}

	/**
	 * Decodes the color key of the input series.
	 * 
	 * @param series
	 *            The input series.
	 * @return A reference to the input series' color.
	 */
	private Color colorOf( final DataValueView series ) {
		if ( series.getValue() == 0 ) {
			if ( processColor == null ) {
				return processColor = new Color( 255, 0, 0 );
			}

			return processColor;
		} else if ( series.getValue() == DataLogger.CHANNEL_1 ) {
			if ( setPointColor == null ) {
				return setPointColor = new Color( 0, 204, 0 );
			}

			return setPointColor;
		} else if ( series.getValue() == DataLogger.CHANNEL_2 ) {
			if ( controlHColor == null ) {
				return controlHColor = new Color( 255, 200, 0 );
			}

			return controlHColor;
		} else if ( series.getValue() == DataLogger.CHANNEL_4 ) {
			if ( rsSetPointColor == null ) {
				return rsSetPointColor = new Color( 102, 145, 245 );
			}

			return rsSetPointColor;
		} else {
			if ( controlCColor == null ) {
				return controlCColor = new Color( 255, 255, 0 );
			}

			return controlCColor;
		}
	}

	/**
	 * Same defaults and caching as colorOf, keyed by channel number instead of a view.
	 */
	private Color defaultColor( final int channel ) {
		if ( channel == 0 ) {
			if ( processColor == null ) {
				return processColor = new Color( 255, 0, 0 );
			}

			return processColor;
		} else if ( channel == DataLogger.CHANNEL_1 ) {
			if ( setPointColor == null ) {
				return setPointColor = new Color( 0, 204, 0 );
			}

			return setPointColor;
		} else if ( channel == DataLogger.CHANNEL_2 ) {
			if ( controlHColor == null ) {
				return controlHColor = new Color( 255, 200, 0 );
			}

			return controlHColor;
		} else if ( channel == DataLogger.CHANNEL_4 ) {
			if ( rsSetPointColor == null ) {
				return rsSetPointColor = new Color( 102, 145, 245 );
			}

			return rsSetPointColor;
		} else {
			if ( controlCColor == null ) {
				return controlCColor = new Color( 255, 255, 0 );
			}

			return controlCColor;
		}
	}

	/**
	 * Convenience method for determining whether line fill is enabled.
	 * 
	 * @return True - if line fill is enabled, false otherwise.
	 */
	public final boolean isLineFillEnabled() {
		return lineFillEnabled;
	}

	/**
	 * Removes all series from display.
	 */
	public final void clearSeries() {
		removeModels();
		series.clear();
		maxSeries = 0;
		graphing = false;

		if ( tooltip != null ) {
			tooltip.setVisible( false );
		}

		// Old value true, new value false, so listeners always see a change.
		firePropertyChange( "prop.graphing", !graphing, graphing );
	}

	/**
	 * Adds the channels of the data logger as series to the current display and clears existing points.
	 */
	public final Vector addSeries( final DataLogger series ) {
		return addSeries( series, true );
	}

	/**
	 * Adds the channels of the data logger as series to the current display. If growonupdate is true, the points of all
	 * models are cleared.
	 */
	public final Vector addSeries( final DataLogger series, final boolean growonupdate ) {
		// Null input leaves the series list unchanged and returns it.
		if ( series == null ) return this.series;

		// Update the series list of this instance
		final List channels = series.getChannels();

		// A view is appended for every channel on every call, even if already listed.
		for ( LogChannel lc : (List<LogChannel>)channels ) {
			final DataValueView view = new DataValueView( lc );
			this.series.add( view );
		}

		// Create each series as a model, if they haven't already been
		for ( int i = 0; i < this.series.size(); i++ ) {
			DataValueView view;

			// Models are only created for names without one, so repeated calls keep existing
			// styles and points.
			if ( getModel( ( view = (DataValueView)this.series.elementAt( i ) ).getName() ) == null ) {
				final DefaultChartModel model = new DefaultChartModel( view.getName() );
				final ChartStyle style = new ChartStyle( colorOf( view ), true, true );

				if ( lineFillEnabled ) {
					style.setLineFill( new Color( colorOf( view ).getRed(), colorOf( view ).getGreen(),
							colorOf( view ).getBlue(), 50 ) );
				}

				style.setLineWidth( 1 );
				style.setLineColor( colorOf( view ) );

				style.setPointSize( 3 );
				style.setPointColor( colorOf( view ) );

				addModel( model, style );
			}

			if ( 0 > maxSeries ) {
				maxSeries = 0;
			}
		}

		// Clear existing points if requested
		if ( growonupdate ) {
			clearAllPoints();
			enableAutoScale = isAutoScaleEnabled();
		}

		// The graphing event fires only on the change from not graphing to graphing.
		if ( !graphing ) {
			graphing = true;
			firePropertyChange( "prop.graphing", !graphing, graphing );
		}

		// Refresh display
		repaint();

		// Returns the live vector held by this chart.
		return this.series;
	}

	/**
	 * Clears all point data from each model.
	 */
	private void clearAllPoints() {
		// Remove each model's points
		for ( ChartModel model : getModels() ) {
			( (DefaultChartModel)model ).clearPoints();
		}
	}

	/**
	 * Launches the options dialog using the specified graph as a parameter.
	 */
	protected static void showDialog( final BaseGraphPanel graph ) {
		final GraphOptionsDialog dialog = new GraphOptionsDialog( graph );

		dialog.setVisible( true );
	}

	/**
	 * Initializes this chart.
	 */
	protected void initChart() { // Setup hover highlight
		final ChartStyle style = new ChartStyle( highlightColor, true, true );
		final ChartStyle mainStyle = new ChartStyle( style );
		// Highlighted points are drawn at size 10 against the normal 3 so they stand out.
		mainStyle.setPointSize( 10 );
		setHighlightStyle( selectionHighlight, mainStyle );

		getYAxis().setTicksVisible( false );

		// Miscellaneous configuration
		setAutoRanging( true );
		setAutoRangingFromY( enableAutoScale );
		setAntiAliasing( true );
		setAutoscrolls( true );
		setHighQuality( true );

		addMouseZoomer( true, false );

		// PAN by mouse
		panner = new Panner( this, true, false );
		// Registered for both kinds of events because panning needs press, drag and release.
		addMouseListener( panner );
		addMouseMotionListener( panner );

		// Make the |<---> pan indicators visible
		final PanIndicator leftArrow = new PanIndicator( this, PanIndicator.Placement.LEFT );
		final PanIndicator rightArrow = new PanIndicator( this, PanIndicator.Placement.RIGHT );
		addDrawable( leftArrow );
		addDrawable( rightArrow );

		// Configure color scheme
		setPanelBackground( panelBackground );
		setChartBackground( panelBackground );

		setGridColor( gridColor );
		setTickColor( labelColor );
		setLabelColor( labelColor );

		setVerticalGridLinesVisible( true );
		setHorizontalGridLinesVisible( true );

		final DefaultPointRenderer pointRenderer = new DefaultPointRenderer();
		pointRenderer.setAlwaysShowOutlines( true );
		pointRenderer.setOutlineColor( Color.black );
		pointRenderer.setOutlineWidth( 1.f );
		setPointRenderer( pointRenderer );

		updateLineRenderer();

		// Apply the configured axes
		setXAxis( xAxis );
		setYAxis( yAxis );

		final RubberBandZoomer zoomer = new RubberBandZoomer( this );
		zoomer.addZoomListener( new ZoomListener() {
				public final void zoomChanged( final ChartSelectionEvent event ) {
					if ( event instanceof RectangleSelectionEvent ) // zoom into the selected rectangle
					{
						Range rx = getXAxis().getOutputRange();
						Range ry = getYAxis().getOutputRange();
						// Push the current ranges before zooming so a later click can restore
						// them, one level per click.
						ZoomFrame zoom = new ZoomFrame( rx, ry );
						zoomStack.push( zoom );

						final Rectangle r = (Rectangle)event.getLocation();
						final java.awt.Point p0 = r.getLocation();
						// Example: a selection at (10, 20) sized 100 x 50 gives opposite corner
						// (110, 70).
						final java.awt.Point p1 = new java.awt.Point( p0.x + r.width, p0.y + r.height );

						assert p1.x >= p0.x;

						// Pixel y grows downward, so the top-left corner maps to the smaller X but
						// the larger Y; Y range runs from bottomRight to topLeft.
						Point2D topLeft = calculateUserPoint( p0 );
						Point2D bottomRight = calculateUserPoint( p1 );

						if ( topLeft != null && bottomRight != null ) {
							assert bottomRight.getX() >= topLeft.getX();
							rx = new TimeRange( (long)topLeft.getX(), (long)bottomRight.getX() );
							assert topLeft.getY() >= bottomRight.getY();
							ry = new NumericRange( bottomRight.getY(), topLeft.getY() );
							xAxis.setRange( rx );
							yAxis.setRange( ry );
						}
					} else if ( event instanceof PointSelectionEvent ) // a click restores the previous zoom
					{
						// A click with nothing stacked leaves the ranges unchanged.
						if ( zoomStack.size() > 0 ) {
							ZoomFrame previous = (ZoomFrame)zoomStack.pop();
							Range rx = previous.getXRange();
							Range ry = previous.getYRange();
							xAxis.setRange( rx );
							yAxis.setRange( ry );
						}
					}
				}
			} );

		addMouseListener( new MouseAdapter() {
				@Override
				public final void mousePressed( final MouseEvent evt ) {
					// Where the pop-up trigger comes with the press (Linux), the menu opens there.
					mouseReleased( evt );
				}

				@Override
				public final void mouseReleased( final MouseEvent evt ) {
					// Only show a context menu when the pop-up trigger is detected
					if ( evt.isPopupTrigger() ) {
						// The context menu appears only when not zoomed in.
						if ( zoomStack.isEmpty() ) {
							// Create the pop-up menu
							final JPopupMenu menu = new JPopupMenu();

							// Add actions
							ProcessChart.this.requestFocus();
							menu.add( new PrintGraphAction( ProcessChart.this ) );
							menu.add( CopyGraphAction.getInstance( ProcessChart.this ) );

							menu.addSeparator();
							// If the fourth ancestor is a JScrollPane, the graph panel is one
							// level higher, at the fifth; otherwise it is the fourth.
							if ( ProcessChart.this.getParent().getParent().getParent().getParent() instanceof JScrollPane ) {
								menu.add( new GraphOptionsAction( (BaseGraphPanel)ProcessChart.this.getParent().getParent().getParent().getParent().getParent() ) );
							} else {
								menu.add( new GraphOptionsAction( (BaseGraphPanel)ProcessChart.this.getParent().getParent().getParent().getParent() ) );
							}

							menu.show( ProcessChart.this.getParent(), evt.getX(), evt.getY() );
						}
					}
				}
			} );

		hoverListener = new MouseMotionListener() {
				@Override
				public final void mouseDragged( final MouseEvent e ) {}

				@Override
				public final void mouseMoved( final MouseEvent evt ) {
					// Get the new mouse position
					final Point mouseLocation = evt.getPoint();

					// Find out which model is nearest
					final ChartModel nearestModel = nearestModel( mouseLocation );

					// Check if we actually found a model
					if ( nearestModel != null ) {
						// Series with hidden lines never get a tooltip.
						if ( getStyle( nearestModel ).isLinesVisible() ) {
							// Find the nearest point within that model
							final PointSelection selection = nearestPoint( mouseLocation, nearestModel );

							// Get the PointSelection's distance
							final double distance = selection.getDistance();

							// If we're close enough
							if ( distance < 50 ) {
								// Moving over the same point again does nothing, so the tooltip
								// isn't restarted on every mouse move.
								if ( highlighted != selection.getSelected() ) {
									// Deselect the previously highlighted value
									if ( highlighted != null ) {
										( (Highlightable)highlighted ).setHighlight( null );
									}

									highlighted = selection.getSelected();

									// Highlight value and show the tooltip
									if ( highlighted instanceof Highlightable ) {
										( (Highlightable)highlighted ).setHighlight( selectionHighlight );

										if ( nearestModel.getName().length() > 18 ) {
											// Names over 18 characters widen the box: 20
											// characters gives 125 + 40 = 165 px. tooltipWidth is
											// static, so every chart shares it.
											tooltipWidth = 125 + ( nearestModel.getName().length() << 1 );
										} else {
											tooltipWidth = 100;
										}

										// Created once on first use and added as a drawable only
										// then.
										if ( tooltip == null ) {
											tooltip = new Tooltip();
											addDrawable( tooltip );
										}

										tooltip.setTitle( nearestModel.getName() );
										tooltip.setSubtitle( "Value: " + highlighted.getY().position() );

										repaint();
									}

									// Get the pixel location of the selected point
									final Chartable curr = selection.getSelected();
									final Point pointLocation = calculatePixelPoint( new Point2D.Double( curr.getX().position(),
											curr.getY().position() ) );

									// Place the tooltip above and to the right of the point
									final Point labelPos = new Point( pointLocation.x + 20, pointLocation.y - 25 );

									// Boundary checks
									if ( labelPos.y < 0 ) {
										labelPos.y = 0;
									}

									// Clamp inside the chart height; the bottom check runs last,
									// so it wins when the chart is shorter than the tooltip.
									if ( labelPos.y + tooltipHeight > getChartHeight() ) {
										labelPos.y = getChartHeight() - tooltipHeight;
									}

									if ( labelPos.x + tooltipWidth > getXEnd() ) {
										// Flip to the left of the point when the box would pass
										// the right edge: point x 500, width 100 gives x = 380.
										labelPos.x = pointLocation.x - tooltipWidth - 20;
									}

									// Animate the tooltip to its new destination
									ProcessChart.this.animateTooltip( labelPos );
								}
							}

							selection.getSelected();
						}
					}
				}
			};
	}

	/**
	 * Finds the visible series whose nearest point is closest to the given point.
	 * 
	 * @param point
	 *            The Point to start the distance count from.
	 * @return A reference to the series that is closest to the point, or null if none was found.
	 */
	public ChartModel nearestModel( final Point point ) {
		// Starts at the largest double so any real distance wins; with no models, or none with
		// visible lines, the result is null.
		Double nearestDistance = Double.MAX_VALUE;
		ChartModel nearestModel = null;
		PointSelection p;
		Double d;

		for ( ChartModel curr : getModels() ) {
			if ( ( p = nearestPoint( point, curr ) ) != null ) {
				if ( ( d = p.getDistance() ) != null ) {
					// Strict comparison: on a tie the earlier model is kept.
					if ( d < nearestDistance ) {
						if ( getStyle( curr ).isLinesVisible() ) {
							nearestDistance = d;
							nearestModel = curr;
						}
					}
				}
			}
		}

		return nearestModel;
	}

	/**
	 * Configures the LineRenderer being used; DefaultLineRenderer or SmoothLineRenderer.
	 */
	private void updateLineRenderer() {
		if ( enableLineSmoothing ) {
			final SmoothLineRenderer renderer = new SmoothLineRenderer( this );
			// The smoothness factor only takes effect while smoothing is on.
			renderer.setSmoothness( smoothnessFactor );

			setLineRenderer( renderer );
		} else {
			setLineRenderer( new DefaultLineRenderer( this ) );
		}
	}

	/**
	 * Adds the current device values of the logger to the series on the event dispatch thread.
	 * 
	 * @param series
	 *            The data source from which to get channel values.
	 */
	public final void refreshSeriesLater( final DataLogger series ) {
		// The refresh runs on the event dispatch thread, after events already queued.
		SwingUtilities.invokeLater( new DataRefresher( series ) );
	}

	/**
	 * Prepares models for the named series and loads their points from a string of raw data.
	 * 
	 * @param baseName
	 *            The base name of the series' models.
	 * @param serializedSeries
	 *            The comma separated lines of data.
	 */
	public final void addSeriesModels( final String baseName, final String serializedSeries ) {
		// Initialize a model and a style
		DefaultChartModel model = new DefaultChartModel( baseName + "." + "0" );
		final Color color = defaultColor( 0 );

		ChartStyle style = new ChartStyle( color, true, true );

		if ( lineFillEnabled ) style.setLineFill( new Color( color.getRed(), color.getGreen(), color.getBlue(), 50 ) );

		style.setLineWidth( 1 );
		style.setLineColor( color );
		style.setPointSize( 3 );
		style.setPointColor( color );

		if ( getModel( baseName + "." + "0" ) == null ) {
			addModel( model, style );
		}

		// Similarly for all series
		model = new DefaultChartModel( baseName + "." + DataLogger.CHANNEL_1 );
		final Color color1 = defaultColor( DataLogger.CHANNEL_1 );

		style = new ChartStyle( color1, true, true );

		if ( lineFillEnabled ) style.setLineFill( new Color( color1.getRed(), color1.getGreen(), color1.getBlue(), 50 ) );

		style.setLineWidth( 1 );
		style.setLineColor( color1 );
		style.setPointSize( 3 );
		style.setPointColor( color1 );

		if ( getModel( baseName + "." + DataLogger.CHANNEL_1 ) == null ) {
			addModel( model, style );
		}

		model = new DefaultChartModel( baseName + "." + DataLogger.CHANNEL_2 );
		final Color color2 = defaultColor( DataLogger.CHANNEL_2 );

		style = new ChartStyle( color2, true, true );

		if ( lineFillEnabled ) style.setLineFill( new Color( color2.getRed(), color2.getGreen(), color2.getBlue(), 50 ) );

		style.setLineWidth( 1 );
		style.setLineColor( color2 );
		style.setPointSize( 3 );
		style.setPointColor( color2 );

		if ( getModel( baseName + "." + DataLogger.CHANNEL_2 ) == null ) {
			addModel( model, style );
		}

		model = new DefaultChartModel( baseName + "." + DataLogger.CHANNEL_3 );
		final Color color3 = defaultColor( DataLogger.CHANNEL_3 );

		style = new ChartStyle( color3, true, true );

		if ( lineFillEnabled ) style.setLineFill( new Color( color3.getRed(), color3.getGreen(), color3.getBlue(), 50 ) );

		style.setLineWidth( 1 );
		style.setLineColor( color3 );
		style.setPointSize( 3 );
		style.setPointColor( color3 );

		if ( getModel( baseName + "." + DataLogger.CHANNEL_3 ) == null ) {
			addModel( model, style );
		}

		model = new DefaultChartModel( baseName + "." + DataLogger.CHANNEL_4 );
		final Color color4 = defaultColor( DataLogger.CHANNEL_4 );

		style = new ChartStyle( color4, true, true );

		if ( lineFillEnabled ) style.setLineFill( new Color( color4.getRed(), color4.getGreen(), color4.getBlue(), 50 ) );

		style.setLineWidth( 1 );
		style.setLineColor( color4 );
		style.setPointSize( 3 );
		style.setPointColor( color4 );

		if ( getModel( baseName + "." + DataLogger.CHANNEL_4 ) == null ) {
			addModel( model, style );
		}

		// Load the series data on the event dispatch thread
		final SeriesLoader loader = new SeriesLoader( baseName, serializedSeries );
		// Queued on the event dispatch thread, so points appear after the current event finishes.
		SwingUtilities.invokeLater( loader );
	}

	/**
	 * Smoothly moves the tooltip to the specified destination point.
	 */
	public final void animateTooltip( final Point nextPos ) {
		// Stop a running animation
		if ( animTimer != null ) {
			if ( animTimer.isRunning() ) {
				animTimer.stop();
			}
		}

		final ActionListener hideAction = new ActionListener() {
				public final void actionPerformed( final ActionEvent evt ) {
					// Hide the tooltip
					tooltip.setVisible( false );
					repaint();
				}
			};

		// Check if the location is already set
		Point2D loc;

		// && binds tighter than ||, so this jumps straight to the target when the tooltip is
		// hidden, or when it sits at the origin; otherwise it glides there.
		if ( ( loc = tooltip.getPosition() ) != null && loc.getX() == 0 && loc.getY() == 0 || !tooltip.isVisible() ) {
			tooltip.setVisible( true );
			tooltip.setPosition( nextPos );
			// Hidden after 1000 milliseconds, as at the end of a glide
			animTimer = new Timer( 1000, hideAction );
			animTimer.setRepeats( false );
			animTimer.start();
		} else {
			// Start the animation from the current position
			animTarget = loc == null ? null : new Point2D.Double( loc.getX(), loc.getY() );

			final ActionListener animAction = new ActionListener() {
					public final void actionPerformed( final ActionEvent evt ) {
						if ( animTarget == null ) {
							return;
						}

						final double dx = nextPos.x - animTarget.getX();
						final double dy = nextPos.y - animTarget.getY();

						// Stop the timer if its position (x and y) is close enough to the destination
						if ( Math.abs( dx ) < 1 && Math.abs( dy ) < 1 ) {
							animTimer.stop();

							// Schedule a new timer to hide this tooltip after 1000 milliseconds
							animTimer = new Timer( 1000, hideAction );
							animTimer.setRepeats( false );
							animTimer.start();

							return;
						}

						// Move a fifth of the remaining distance
						final double nx = animTarget.getX() + dx / 5;
						final double ny = animTarget.getY() + dy / 5;
						animTarget = new Point2D.Double( nx, ny );
						tooltip.setPosition( animTarget );

						repaint();
					}
				};

			// Define the animation
			animTimer = new Timer( 30, animAction );
			animTimer.start();
		}
	}

	/**
	 * Enables or disables auto-scaling of the Y-range, keeping the current Y-axis bounds for manual ranging.
	 * 
	 * @param enable
	 */
	public final void setAutoRangingFromY( final boolean enable ) {
		// Passes the current Y-axis bounds, which only matter when auto-scaling is turned off.
		configureRanging( enable, getYAxis().minimum(), getYAxis().maximum() );
	}

	/**
	 * Configures the Y-axis range and updates the display.
	 * 
	 * @param b
	 *            Whether auto scaling is enabled
	 * @param min
	 *            The min value in the range
	 * @param max
	 *            The max value in the range
	 */
	public final void configureRanging( final boolean b, final double min, double max ) {
		enableAutoScale = b;

		// If autoscale is on, set graph to auto-range, otherwise, set it manually
		if ( !b ) {
			// A maximum of exactly 1 is replaced by 100.
			if ( max == 1 ) {
				max = 100;
			}

			final DefaultAutoRanger ranger = new DefaultAutoRanger( null, min, null, max );
			// Margins are given as proportions: 1% on X, 5% on Y, the same in both modes.
			ranger.setLeadingXMarginProportion( 0.01 );
			ranger.setTrailingXMarginProportion( 0.01 );
			ranger.setLeadingYMarginProportion( 0.05 );
			ranger.setTrailingYMarginProportion( 0.05 );
			setAutoRanger( ranger );
		} else {
			final DefaultAutoRanger ranger = new DefaultAutoRanger();
			ranger.setLeadingXMarginProportion( 0.01 );
			ranger.setTrailingXMarginProportion( 0.01 );
			ranger.setLeadingYMarginProportion( 0.05 );
			ranger.setTrailingYMarginProportion( 0.05 );
			setAutoRanger( ranger );
		}

		// Updating model 0 makes the chart re-range with the new ranger.
		if ( getModel( 0 ) != null ) {
			( (DefaultChartModel)getModel( 0 ) ).update();
		}

		settings.save();
	}

	/**
	 * Shows those series found in the specified data logger.
	 * 
	 * @param logger
	 */
	public final void showSeries( final DataLogger logger ) {
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_1 ), true );
		setSeriesVisible( logger.getChannelName( 0 ), true );
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_4 ), true );
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_2 ), true );
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_3 ), true );

		// Re-applies fills after the styles were changed.
		setLineFillEnabled( lineFillEnabled );
	}

	/**
	 * Shows those series that match the specified modelName.
	 * 
	 * @param modelName
	 */
	public final void showSeriesNamed( final String modelName ) {
		setSeriesVisible( modelName + "." + DataLogger.CHANNEL_1, true );
		setSeriesVisible( modelName + "." + 0, true );
		setSeriesVisible( modelName + "." + DataLogger.CHANNEL_4, true );
		setSeriesVisible( modelName + "." + DataLogger.CHANNEL_2, true );
		setSeriesVisible( modelName + "." + DataLogger.CHANNEL_3, true );

		setLineFillEnabled( lineFillEnabled );

		update();
	}

	/**
	 * Invoked externally to hide all series
	 */
	public final void hideAllSeries() {
		// Hides lines and points but keeps the models and their data.
		for ( ChartModel model : getModels() ) {
			getStyle( model ).setLinesVisible( false );
			getStyle( model ).setPointsVisible( false );
		}

		update();
	}

	/**
	 * Hides those series found in the data logger
	 * 
	 * @param logger
	 */
	public final void hideSeries( final DataLogger logger ) {
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_1 ), false );
		setSeriesVisible( logger.getChannelName( 0 ), false );
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_2 ), false );
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_3 ), false );
		setSeriesVisible( logger.getChannelName( DataLogger.CHANNEL_4 ), false );
	}
	// }}

	/* ----- Dependency members ----- */

	// {{ Nested Types

	final class Settings //Class responsible for loading and saving settings
	{
		private ProcessChart owner; // A link back to the main class

		// Fields
		private String sourceName;
		private String offsetBooleansKey, showBooleansKey, autoScaleKey, graphBackgroundKey, gridColorKey, labelColorKey,
				lineSmoothingKey, smoothingFactorKey, historyCountKey, offsetMultiplierKey, tooltipKey, lineFillKey;

		// Constructor
		public Settings() {
			owner = ProcessChart.this;
			// The preference key prefix is the source file name of the stack frame six levels up
			// from this constructor, so charts built from different files keep separate settings.
			sourceName = Thread.currentThread().getStackTrace()[6].getFileName();

			offsetBooleansKey = sourceName + "_offsetBooleans_pref";
			showBooleansKey = sourceName + "_showBooleansOnly_pref";
			autoScaleKey = sourceName + "_enableAutoScale_pref";
			graphBackgroundKey = sourceName + "_graphBackGroundColor_pref";
			gridColorKey = sourceName + "_graphGridColor_pref";
			labelColorKey = sourceName + "_graphLabelColor_pref";
			lineSmoothingKey = sourceName + "_enableLineSmoothing_pref";
			smoothingFactorKey = sourceName + "_lineSmoothingFactor_pref";
			historyCountKey = sourceName + "_historyCount_pref";
			offsetMultiplierKey = sourceName + "_offsetMultiplier_pref";
			tooltipKey = sourceName + "_enableTooltip_pref";
			lineFillKey = sourceName + "_enableLineFill_pref";

			try {
				// Load settings from preferences
				final Preferences prefs = PreferenceNodes.nodeForName( sourceName );

				owner.offsetBooleans = prefs.getBoolean( offsetBooleansKey, true );
				owner.showBooleansOnly = prefs.getBoolean( showBooleansKey, false );
				// The stored default is false, overriding the true set in the ProcessChart
				// constructor.
				owner.enableAutoScale = prefs.getBoolean( autoScaleKey, false );
				// Color(int) ignores the alpha byte, so the loaded colors are always opaque.
				owner.panelBackground = new Color( prefs.getInt( graphBackgroundKey, 0xff000000 ) );
				owner.gridColor = new Color( prefs.getInt( gridColorKey, 0xff666666 ) );
				owner.labelColor = new Color( prefs.getInt( labelColorKey, 0xffffffff ) );
				owner.smoothnessFactor = prefs.getDouble( smoothingFactorKey, 0 );
				owner.historyCount = prefs.getInt( historyCountKey, 15 );
				owner.offsetMultiplier = prefs.getInt( offsetMultiplierKey, 10 );
				owner.tooltipEnabled = prefs.getBoolean( tooltipKey, false );
				owner.lineFillEnabled = prefs.getBoolean( lineFillKey, true );
			} catch ( final AccessControlException exception ) {}
		}

		/**
		 * Persists settings to application preferences
		 */
		public final void save() {
			// Writes every setting at once; the three color fields must be non-null here.
			final Preferences prefs = PreferenceNodes.nodeForName( sourceName );

			prefs.putBoolean( offsetBooleansKey, owner.offsetBooleans );
			prefs.putBoolean( showBooleansKey, owner.showBooleansOnly );
			prefs.putBoolean( autoScaleKey, owner.enableAutoScale );
			prefs.putInt( graphBackgroundKey, owner.panelBackground.getRGB() );
			prefs.putInt( gridColorKey, owner.gridColor.getRGB() );
			prefs.putInt( labelColorKey, owner.labelColor.getRGB() );
			prefs.putBoolean( lineSmoothingKey, owner.enableLineSmoothing );
			prefs.putDouble( smoothingFactorKey, owner.smoothnessFactor );
			prefs.putInt( historyCountKey, owner.historyCount );
			prefs.putInt( offsetMultiplierKey, owner.offsetMultiplier );
			prefs.putBoolean( tooltipKey, owner.tooltipEnabled );
			prefs.putBoolean( lineFillKey, owner.lineFillEnabled );
		}
	};

	/**
	 * Records the direction of the last pan.
	 */
	final class DirectionFlag
	{
		private boolean	forward;

		protected DirectionFlag() {
			// A new flag counts as forward until a pan says otherwise.
			forward = true;
		}

		/**
		 * Sets whether the last pan moved forward in time.
		 */
		public final void setForward( final boolean forward ) {
			this.forward = forward;
		}
	}

	/**
	 * Pans the chart on mouse drags, records the pan direction and disables lazy rendering while dragging.
	 */
	final class Panner extends MouseDragPanner {
		private ProcessChart	owner; // A link back to the main class

		// Fields
		private boolean		dragged;

		/**
		 * Creates a new instance of Panner
		 */
		public Panner( final Chart theChart, final boolean autopan, final boolean allowViewport ) {
			// The two flags are fixed here; the constructor arguments are not passed on.
			super( theChart, true, false );
			owner = ProcessChart.this;

			dragged = false;
		}

		@Override
		public final Range getXLimits() {
			return super.getXLimits();
		}

		@Override
		public final void mouseEntered( final MouseEvent e ) {
			super.mouseEntered( e );
		}

		/**
		 * This method is fired when a mouse button is pressed on the home component (chart).
		 */
		@Override
		public final void mousePressed( final MouseEvent e ) {
			// The source must be a TrendChart whose X range is a TimeRange; the range is stored as
			// the reference point for the pan direction.
			final TrendChart chart = (TrendChart)e.getSource();

			// Set last-time range
			owner.lastTimeRange = (TimeRange)chart.getXAxis().getRange();

			super.mousePressed( e );
		}

		/**
		 * This method is fired when a mouse button is released on the home component (chart).
		 */
		@Override
		public final void mouseReleased( final MouseEvent e ) {
			final TrendChart chart = (TrendChart)e.getSource();

			if ( dragged ) {
				// Check direction
				if ( ( (Date)chart.getXAxis().getRange().lower() ).after(
						(Date)owner.lastTimeRange.lower() ) ) owner.panDirection.setForward( true );
				else
					owner.panDirection.setForward( false );

				// Set last date-time
				owner.lastTimeRange = (TimeRange)chart.getXAxis().getRange();
				final int month = Calendar.getInstance().get( Calendar.MONTH );
				final int day = Calendar.getInstance().get( Calendar.DATE );
				final int year = Calendar.getInstance().get( Calendar.YEAR );

				dragged = false;
				owner.setLazyRenderingThreshold( 100000 );
			}

			super.mouseReleased( e );
		}

		/**
		 * This method is fired when mouse is dragged on the home component (chart).
		 */
		@Override
		public final void mouseDragged( final MouseEvent e ) {
			dragged = true;
			// Lazy rendering is turned off for the whole drag and set back to 100000 on release.
			owner.setLazyRenderingThreshold( 0 );

			super.mouseDragged( e );
		}
	}

	final class SeriesLoader implements Runnable {
		private ProcessChart	owner; // A link back to the main class

		// Fields
		private String			data, modelName;

		public SeriesLoader( final String modelName, final String current ) {
			owner = ProcessChart.this;

			data = current;
			this.modelName = modelName;
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		public final void run() {
			// Any exception ends the whole load; points already added stay in their models.
			try {
				final Scanner scanner = new Scanner( data );

				while ( scanner.hasNext() ) {
					final String line = scanner.nextLine();
					// Expected columns: date, pv, sv, heatOutput, coolOutput and optionally rsSetPoint;
					// fewer than five throws and is logged below.
					final String[] fields = line.split( "," );

					// Lines with an empty first column are skipped.
					if ( "".equals( fields[0] ) ) continue;
					final String date = fields[0];
					final String pv = fields[1];
					final String sv = fields[2];
					final String heatOutput = fields[3];
					final String coolOutput = fields[4];

					String rsSetPoint = "";

					// A sixth column holds an extra value
					owner.extraFlags.put( modelName, fields.length == 6 );

					if ( owner.hasExtra( modelName ) ) {
						rsSetPoint = fields[5];
					}

					// Parse the timestamp
					final DateFormat format = new SimpleDateFormat( "EEE MMM dd HH:mm:ss z yyyy", Locale.US );
					Date theDate = null;

					try {
						theDate = format.parse( date );
					} catch ( final ParseException e ) {
						AppLogger.logError( e );
					}

					final long time = theDate.getTime();

					// Add this data sample to the chart
					( (DefaultChartModel)owner.getModel( modelName + "." + 0 ) ).addPoint( new ChartPoint(
							time, Double.valueOf( pv ) ), true );
					( (DefaultChartModel)owner.getModel( modelName + "." + DataLogger.CHANNEL_1 ) ).addPoint( new ChartPoint( time,
							Double.valueOf( sv ) ), true );
					if ( owner.hasExtra( modelName ) ) {
						( (DefaultChartModel)owner.getModel( modelName + "." + DataLogger.CHANNEL_4 ) ).addPoint(
								new ChartPoint( time, Double.valueOf( rsSetPoint ) ), true );
					}

					( (DefaultChartModel)owner.getModel( modelName + "." + DataLogger.CHANNEL_2 ) ).addPoint(
							new ChartPoint( time, Double.valueOf( heatOutput ) ), true );
					( (DefaultChartModel)owner.getModel( modelName + "." + DataLogger.CHANNEL_3 ) ).addPoint(
							new ChartPoint( time, Double.valueOf( coolOutput ) ), true );
				}

				scanner.close();
			} catch ( final Exception e ) {
				AppLogger.logError( e );
			}
		}
	}

	/**
	 * Queued on the event dispatch thread by refreshSeriesLater, so run executes there and never
	 * starts as a thread of its own.
	 */
	final class DataRefresher extends Thread implements Runnable {
		private ProcessChart	owner; // A link back to the main class

		// Fields
		private DataLogger		series;

		public DataRefresher( final DataLogger series ) {
			super();
			owner = ProcessChart.this;

			this.series = series;
		}

		@Override
		public final void run() {
			try {
				// One timestamp shared by all five points of this sample.
				final long time = Calendar.getInstance().getTime().getTime();

				if ( series.isLogging() ) {
					// Model names are base name, device address and channel joined by dots; a
					// missing model throws and is logged, leaving earlier points of this sample
					// added.
					owner.modelProcessValue = (DefaultChartModel)owner.getModel( series.getBaseName() + "."
							+ series.getAddress() + "." + 0 );
					owner.modelProcessValue.addPoint( new ChartPoint( time, series.getDevice().getProcessValue().doubleValue() ), true );

					owner.modelRsSetPoint = (DefaultChartModel)owner.getModel( series.getBaseName() + "."
							+ series.getAddress() + "." + DataLogger.CHANNEL_4 );
					owner.modelRsSetPoint.addPoint( new ChartPoint( time, series.getDevice().getRampSetPoint().doubleValue() ), true );

					owner.modelSetPoint = (DefaultChartModel)owner.getModel( series.getBaseName() + "." + series.getAddress()
							+ "." + DataLogger.CHANNEL_1 );
					owner.modelSetPoint.addPoint( new ChartPoint( time, series.getDevice().getSetValue().doubleValue() ), true );

					owner.modelControlH = (DefaultChartModel)owner.getModel( series.getBaseName() + "."
							+ series.getAddress() + "." + DataLogger.CHANNEL_2 );
					owner.modelControlH.addPoint( new ChartPoint( time, series.getDevice().getHeatOutput() ), true );

					owner.modelControlC = (DefaultChartModel)owner.getModel( series.getBaseName() + "." + series.getAddress()
							+ "." + DataLogger.CHANNEL_3 );
					owner.modelControlC.addPoint( new ChartPoint( time, series.getDevice().getCoolOutput() ), true );

					// Keep at most 60 points per series
					if ( owner.modelProcessValue.getPointCount() > 60 ) {
						owner.modelProcessValue.removePoint( 0 );
						owner.modelRsSetPoint.removePoint( 0 );
						owner.modelSetPoint.removePoint( 0 );
						owner.modelControlH.removePoint( 0 );
						owner.modelControlC.removePoint( 0 );
					}
				}
			} catch ( final Exception e ) {
				AppLogger.logError( e );
			}
		}
	}

	/**
	 * A rounded box drawn on the chart that shows a title and a subtitle for the highlighted point.
	 */
	static final class Tooltip implements Drawable {
		private Color	background, foreground;
		private Font	baseFont, boldFont, smallFont;
		private Point2D	position;
		private boolean	visible;
		private String	title, subtitle;

		/**
		 * Creates a new instance of Tooltip.
		 */
		public Tooltip() {
			background = Color.black;
			foreground = Color.white;
			// Fonts come from the current look and feel's label font, at 10 pt.
			this.baseFont = UIManager.getFont( "Label.font" );
			boldFont = this.baseFont.deriveFont( Font.BOLD, 10.f );
			this.smallFont = this.baseFont.deriveFont( Font.PLAIN, 10.f );
		}

		/**
		 * Returns the coordinate of this Tooltip instance.
		 */
		public final Point2D getPosition() {
			return position;
		}

		/**
		 * Sets the next location for this tooltip.
		 */
		public final void setPosition( final Point2D nextPosition ) {
			position = nextPosition;
		}

		/**
		 * Returns true if this Tooltip is visible.
		 */
		public final boolean isVisible() {
			return visible;
		}

		/**
		 * Specifies whether or not the tooltip is drawn.
		 */
		public final void setVisible( final boolean visible ) {
			this.visible = visible;
		}

		/**
		 * Sets the title text of this Tooltip instance;
		 */
		public final void setTitle( final String title ) {
			this.title = title;
		}

		/**
		 * Sets the subtitle text of this Tooltip instance;
		 */
		public final void setSubtitle( final String subtitle ) {
			this.subtitle = subtitle;
		}

		/**
		 * @see com.jidesoft.chart.Drawable#draw(java.awt.Graphics)
		 */
		public final void draw( final Graphics g ) {
			final int width = tooltipWidth;
			final int height = tooltipHeight;

			// Return if there is no graphics context, the tooltip is hidden, its position is not set yet or it has no size
			if ( g == null || !visible || position == null || width == 0 || height == 0 ) { return; }

			// The created context is clipped to the box, so nothing drawn here spills outside it.
			final Graphics2D g2d = (Graphics2D)g.create( (int)position.getX(), (int)position.getY(), width, height );
			g2d.setColor( background );
			g2d.fillRoundRect( 0, 0, width, height, 12, 12 );

			g2d.setColor( foreground );

			final FontMetrics metrics = g2d.getFontMetrics( boldFont );
			final FontMetrics smallMetrics = g2d.getFontMetrics( smallFont );
			final int tw = metrics.stringWidth( title );
			final int sw = smallMetrics.stringWidth( subtitle );

			g2d.setFont( boldFont );
			g2d.setColor( Color.white );
			// Centered text: width 100 and text width 60 put it at x 20. Baselines 20 and 38 fit
			// inside the 50 px height.
			g2d.drawString( title, ( tooltipWidth - tw ) / 2, 20 );

			g2d.setFont( smallFont );
			g2d.setColor( highlightColor.brighter() );
			g2d.drawString( subtitle, ( tooltipWidth - sw ) / 2, 38 );

			g2d.setColor( Color.gray );
			g2d.setStroke( new BasicStroke( 3.f ) );
			// Drawn one pixel short so the border stays inside the clipped area.
			g2d.drawRoundRect( 0, 0, width - 1, height - 1, 12, 12 );

			// Dispose of the graphics context
			g2d.dispose();
		}
	}; // }}
}
