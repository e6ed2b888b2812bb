/*
 * Interprets a list of Logo commands by drawing a turtle onto a BufferedImage. Each Command calls
 * back into the public methods here. Those methods evaluate their arguments through the shared
 * NumericExpParser variable store, move or turn the turtle, or redirect control flow by rewriting
 * commandIndex, which execute advances by one after every command. One stack holds open loops,
 * taken-if markers and subroutine return indices. init must run before execute; in animation mode
 * each execute call replays the program from the start, lets lines reach one unit further than the
 * previous call, then draws the cursor.
 */
package it.calnobex.logo.engine;

import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.penna.CommandPennaPiccola;
import it.calnobex.logo.view.MainView;
import it.calnobex.logo.view.MarcoCanvas;
import it.calnobex.logo.view.P2Rectangle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Executor {
	//speed constants
	public static final int DELAY_FAST = 10;
	public static final int DELAY_MEDIUM = 40;
	public static final int DELAY_SLOW = 70;
	
	private static final Font FONT = new Font(null, Font.PLAIN, 18);
	/**
	 * Width of the drawing in virtual units: init divides the pixel scale width by it, so a scale
	 * width of 800 makes one unit 8 pixels at zoom 1.
	 */
	private static final double WINDOW_WIDTH = 100;
	private static final Stroke CURSOR_STROKE = new BasicStroke(1);
	private static final String COLOR_VAR_NAME = "COLOR";
	private static final int MARKER_SIZE = 7;

	
	/**
	 * Limit on stack entries checked before each subroutine call, so runaway recursion fails with
	 * err_stackfull.
	 */
	private static final int MAX_STACK = 5000;
	private static final int BG_COLOR_RGB = MarcoCanvas.BG_COLOR.getRGB();
	/**
	 * Matches loop headers like "k = 1..10": group 1 is the variable, groups 2 and 3 the inclusive
	 * bounds.
	 */
	private static final Pattern FOR_SYNTAX = Pattern.compile("([a-zA-Z]\\w*)\\s*=(.+)?\\.\\.(.+)");
	private static final Pattern LET_SYNTAX = Pattern.compile("([a-zA-Z]\\w*)\\s*=(.+)");
	private static final Pattern RGB_SYNTAX = Pattern.compile("(.+)\\s*,\\s*(.+)\\s*,\\s*(.+)");

	private BufferedImage img;
	private Graphics2D graphics;
	/**
	 * Turtle position in image pixels, kept as doubles so many short moves keep their fractions.
	 */
	private double posX, posY;
	/**
	 * Heading in radians: 0 points up, and positive values turn clockwise on screen.
	 */
	private double angolo;
	private double scala; //scala disegno
	private double zoom = 1;//zoom disegno
	private boolean penDown;
	private boolean animate;
	/**
	 * Frames drawn so far; each frame may draw lines up to animStep + 1 units in total.
	 */
	private int animStep;
	private double animLocalStep;
	/**
	 * Index of the running command; jumps set it one before their target because execute
	 * increments it after every command.
	 */
	private int commandIndex;
	/**
	 * Execution count where the last frame ended; the next frame draws its marker on reaching the
	 * same count.
	 */
	private int lastCommandCount;
	/**
	 * LoopDescriptor for open loops, Boolean.TRUE for taken ifs, Integer return indices pushed by
	 * callSub.
	 */
	private ArrayDeque<Object> stack = new ArrayDeque<>();
	
	private final NumericExpParser matEngine = new NumericExpParser(); //motore esecuzione espressioni matematiche e memoria
	private final StrParser strEngine = new StrParser(matEngine); //motore esecuzione expr stringhe
	private final P2Rectangle p2r = new P2Rectangle();
	
	/**
	 * Centres the turtle and derives scala as pixels per virtual unit.
	 */
	public void init(BufferedImage image, Graphics2D graphics, int scaleWidth) {
		img = image;
		this.graphics = graphics;
		posX = image.getWidth() / 2;
		posY = image.getHeight() / 2;
		scala = scaleWidth / WINDOW_WIDTH;
		p2r.clear();
	}
	
	//Esegue la lista di istruzioni,
	public void execute(List<Command> listing, boolean showMarkers) throws LogoExecException {
		// Every run starts with no variables, an empty stack, a blue pen down, the small stroke
		// and heading up; position is not reset here.
		matEngine.clear();
		stack.clear();
		setColor(Color.BLUE);
		graphics.setStroke(CommandPennaPiccola.STROKE);
		graphics.setFont(FONT);
		angolo = 0;
		
		try {
			if(animate) {
				animLocalStep = 0;
				int i;
				// The loop also stops once a line has used up this frame's distance budget,
				// leaving later commands for later frames.
				for(i=0, commandIndex=0; commandIndex < listing.size() && animLocalStep <= animStep; commandIndex++, i++) {
					if(showMarkers && i == lastCommandCount) {
						drawMarker();
					}
					listing.get(commandIndex).execute(this);
				}
				drawCursor();
				animStep++;
				lastCommandCount = i - 1; //marker non visible in last command (bug)
			} else {
				for(commandIndex=0; commandIndex < listing.size(); commandIndex++) {
					listing.get(commandIndex).execute(this);
				}
			}
		} catch(LogoExecException e) {
			animate = false;
			throw e;
		} catch(Exception e) {
			animate = false;
			throw new LogoExecException(e, commandIndex);
		}
	}
	
	public void startAnimation() {
		animate = true;
		animStep = 0;
		lastCommandCount = 0;
	}
	
	public void stopAnimation() {
		animate = false;
	}
	
	public void drawLine(String val) throws ParseException {
		drawLine(matEngine.parse(val));
	}
	
	/**
	 * Moves val virtual units along the heading; screen y grows downward, hence the subtraction.
	 * Heading 90 degrees, val 10, scala 8, zoom 1 moves 80 pixels right.
	 */
	private void drawLine(double val) {
		double oldX = posX;
		double oldY = posY;
		if(!animate) {
			posX += Math.sin(angolo) * val * scala * zoom;
			posY -= Math.cos(angolo) * val * scala * zoom;
		} else {
			double adv;
			// With animStep 2 and nothing drawn yet, a move of 5 advances 3 units and spends the
			// budget; backward moves count their distance as positive.
			if(val > 0) {
				adv = Math.min(((animStep + 1) - animLocalStep), val);
				animLocalStep += adv;
			} else {
				adv = -Math.min(((animStep + 1) - animLocalStep), -val);
				animLocalStep -= adv;
			}
			posX += Math.sin(angolo) * adv * scala * zoom;
			posY -= Math.cos(angolo) * adv * scala * zoom;
		}
		// Bounds grow only from drawn segments, not pen-up moves.
		if(penDown) {
			graphics.drawLine((int)oldX, (int)oldY, (int)posX, (int)posY);
			p2r.add((int)oldX, (int)oldY);
			p2r.add((int)posX, (int)posY);
		}
	}
	
	private void drawCursor() { //TODO: miglioarare. evitare XORpaint
		// Triangle whose base spans 2.4 scaled units across the heading and whose tip lies 2.5
		// units ahead.
		final double angolo90 = angolo + Math.PI/2;
		final int x1 = (int)(Math.sin(angolo90) * 1.2 * scala);
		final int y1 = (int)(Math.cos(angolo90) * 1.2 * scala);
		final int x3 = (int)(Math.sin(angolo) * 2.5 * scala);
		final int y3 = (int)(Math.cos(angolo) * 2.5 * scala);
		final int vertX = (int)posX + x3; //vertice
		final int vertY = (int)posY - y3; //vertice
		final Stroke origS = graphics.getStroke();
		graphics.setStroke(CURSOR_STROKE);
		// If the tip already sits on a pixel of the pen colour, XOR mode keeps the cursor visible
		// over that line; the bounds check keeps getRGB inside the image.
		if(vertX >= 0 && vertY >=0 && vertX < img.getWidth() && vertY < img.getHeight() && img.getRGB(vertX, vertY) == graphics.getColor().getRGB()) { 
			graphics.setXORMode(Color.GRAY);
		}
		graphics.drawLine((int)posX + x1, (int)posY - y1, (int)posX - x1, (int)posY + y1);
		graphics.drawLine((int)posX + x1, (int)posY - y1, vertX, vertY);
		graphics.drawLine((int)posX - x1, (int)posY + y1, vertX, vertY);
		graphics.setPaintMode();
		graphics.setStroke(origS);
	}
	
	private void drawMarker() {
		final Stroke origS = graphics.getStroke();
		graphics.setStroke(CURSOR_STROKE);
		final Color origColor = graphics.getColor();
		graphics.setColor(Color.DARK_GRAY);
		graphics.drawLine((int)posX - MARKER_SIZE, (int)posY, (int)posX, (int)posY + MARKER_SIZE);
		graphics.drawLine((int)posX, (int)posY + MARKER_SIZE, (int)posX + MARKER_SIZE, (int)posY);
		graphics.drawLine((int)posX + MARKER_SIZE, (int)posY, (int)posX, (int)posY - MARKER_SIZE);
		graphics.drawLine((int)posX, (int)posY - MARKER_SIZE, (int)posX - MARKER_SIZE, (int)posY);
		graphics.setStroke(origS);
		graphics.setColor(origColor);
	}	
	
	public void turnRight(String val) throws ParseException {
		turn(matEngine.parse(val));
	}
	
	public void turnLeft(String val) throws ParseException {
		turn(-matEngine.parse(val));
	}
	
	/**
	 * Converts degrees to radians; one correction keeps the heading near -2pi..2pi for turns up to
	 * a full circle.
	 */
	private void turn(double val) {
		angolo += 2 * Math.PI * val / 360;
		if (angolo > 2 * Math.PI) angolo -=  2 * Math.PI; 
		if (angolo < -2 * Math.PI) angolo +=  2 * Math.PI; 
	}
	
	/**
	 * Choosing a colour also lowers the pen and stores its packed RGB in COLOR for expressions.
	 */
	public void setColor(Color val) {
		graphics.setColor(val);
		penDown = true;
		matEngine.setVal(COLOR_VAR_NAME, val.getRGB());
	}
	
	public void setColor(String val) throws ParseException, LogoExecException {
		final Matcher m = RGB_SYNTAX.matcher(val);
		try {
			if(m.find()) {
				setColor(new Color((int)matEngine.parse(m.group(1)), (int)matEngine.parse(m.group(2)), (int)matEngine.parse(m.group(3))));
			} else {
				setColor(new Color((int)matEngine.parse(val)));
			}
		} catch (IllegalArgumentException e) {//color range error
			throw new LogoExecException("err_colorrange", null, commandIndex);
		}
	}	
	
	public void penUp() {
		penDown = false;
	}
	
	public void setPen(Stroke s) {
		graphics.setStroke(s);
	}

	public void startCiclo(String val, int endIndex) throws ParseException, LogoExecException {
		if(endIndex < 0)
			throw new LogoExecException("err_unclosedloop", null, commandIndex);
		final Matcher m = FOR_SYNTAX.matcher(val);
		try {
			LoopDescriptor loop;
			// "k = 1..3" gives min 1, max 4, so k takes 1, 2, 3; a bare count n runs i from 0 to
			// n-1.
			if(m.find()) {
				loop = new LoopDescriptor((int)matEngine.parse(m.group(2)), (int)matEngine.parse(m.group(3)) + 1, m.group(1), commandIndex);
			} else {
				loop = new LoopDescriptor(0, (int)matEngine.parse(val), "i", commandIndex);
			}
			// Pushed even when skipped: the jump lands just before endIndex, so the loop end runs
			// next and its endCiclo pops this descriptor.
			stack.push(loop);
			if(!loop.testLoop()) { 
				commandIndex = endIndex - 1; //ciclo non eseguito: salto
			}
			matEngine.setVal(loop.getVarName(), loop.getIteration());
		} catch(ParseException e) {
			throw new LogoExecException("err_loopsyntax", null, commandIndex);
		}
	}
	
	public void endCiclo() throws LogoExecException {
		try {
			// A Boolean, Integer or empty stack makes the cast or call fail, reported as
			// err_endloop.
			final LoopDescriptor loop = (LoopDescriptor)stack.peek();
			// doLoop increments first; jumping to the start command's index resumes at the first
			// body command.
			if(loop.doLoop()) {
				matEngine.setVal(loop.getVarName(), loop.getIteration());
				commandIndex = loop.getPos(); //altro ciclo: salto
			} else {
				stack.remove();
			}
		} catch(Exception e) {
			throw new LogoExecException("err_endloop", null, commandIndex);
		}
	}

	public void startIf(String exp, int endIndex) throws ParseException, LogoExecException {
		if(endIndex < 0)
			throw new LogoExecException("err_ifnoend", null, commandIndex);
		// A false condition jumps to endIndex, so the increment skips the end-if and nothing is
		// popped; a true one pushes the marker endIf removes.
		if(!BooleanParser.parse(exp)) {
			commandIndex = endIndex;
		} else {
			stack.push(Boolean.TRUE);
		}
	}
	
	public void endIf() throws LogoExecException {
		// An empty stack throws here and execute wraps it.
		if(!(stack.pop() instanceof Boolean)) {
			throw new LogoExecException("err_endifnoif", null, commandIndex);
		}
	}
	
	public void letVar(String val) throws ParseException, LogoExecException {
		final Matcher m = LET_SYNTAX.matcher(val);
		if(m.find()) {
			matEngine.setVal(m.group(1), matEngine.parse(m.group(2)));
		} else {
			throw new LogoExecException("err_assignsyntax", null, commandIndex);
		}
	}
	
	public void writeText(String val) throws ParseException {
		// In expert mode the text is evaluated as string and numeric expressions first; the point
		// joins the bounds even with the pen up.
		if(penDown) {
			if(MainView.getExpertMode()) {
				graphics.drawString(strEngine.parse(val), (int)posX, (int)posY);
			} else {
				graphics.drawString(val, (int)posX, (int)posY);
			}
		}
		p2r.add((int)posX, (int)posY);
	}
	
	public void callSub(int subIndex) throws LogoExecException {
		if(stack.size() > MAX_STACK) {
			throw new LogoExecException("err_stackfull", null, commandIndex);
		}
		// The call's own index is saved, so the return resumes at the command after the call.
		stack.push(commandIndex);
		commandIndex = subIndex;
	}
	
	public void endProgram() throws LogoExecException {
		// Markers of taken ifs still open end with it, so they cannot hide a return index.
		while(stack.peek() instanceof Boolean) {
			stack.remove();
		}
		// An Integer on top is a pending return; a LoopDescriptor is a loop never closed.
		if(!stack.isEmpty()) {
			if(stack.peek() instanceof Integer) {
				commandIndex = (Integer)stack.peek();
				stack.remove();
			} else if(stack.peek() instanceof LoopDescriptor) { 
				throw new LogoExecException("err_unclosedloop", null, (((LoopDescriptor)stack.peek()).getPos()));
			}
		} else {
			animate = false;
			// The increment then gives Integer.MAX_VALUE, past any listing, without overflowing.
			commandIndex = Integer.MAX_VALUE - 1; //condizione assurda per terminare l'esecuzione
		}
	}
	
	/**
	 * On the background it fills the region under the turtle; on a drawn colour it walks pixel by
	 * pixel along the heading until the colour changes and fills there. Pen up fills with the
	 * background, erasing.
	 */
	public void fill() {
		final int w = img.getWidth();
		final int h = img.getHeight();
		if(posX < 0 || posY < 0 || posX >= w || posY >= h)
			return; //esci
		int replaceColor;
		
		final int skipColor;
		if((replaceColor = img.getRGB((int)posX, (int)posY)) == BG_COLOR_RGB) {
			skipColor = -11;
		} else {
			skipColor = replaceColor;
		}
		final double incX = Math.sin(angolo);
		final double incY = Math.cos(angolo);
		double px = posX;
		double py = posY;
		
		// Leaving the image ends the walk without filling.
		while(px >= 0 && py >= 0 && px < w && py < h) {
			if((replaceColor = img.getRGB((int)px, (int)py)) != skipColor) {
				floodFill((int)px, (int)py, replaceColor, penDown ? graphics.getColor().getRGB() : BG_COLOR_RGB);
				break;
			}
			px += incX;
			py -= incY;
		}
	}
	
	/**
	 * Converts virtual coordinates as virtualToReal does; points off the image are ignored.
	 */
	public void fill(double x, double y) {
		final int w = img.getWidth();
		final int h = img.getHeight();
	
		final int rx = (int)((x * scala * zoom) + w / 2.0);
		final int ry = (int)((y * scala * zoom) + h / 2.0);
		
		if(rx >= 0 && ry >= 0 && rx < w && ry < h) {
			floodFill(rx, ry, img.getRGB(rx, ry), penDown ? graphics.getColor().getRGB() : BG_COLOR_RGB);
		}
	}
	
	private void floodFill(int x, int y, int rgbTarget, int rgbRepl) {
		// Equal colours must return: filled pixels would still match and the loop would never end.
		if(rgbTarget == rgbRepl) {
			return;
		}
		final int width_1 = img.getWidth() - 1;
		final int height_1 = img.getHeight() - 1;
		final ArrayDeque<Point> queue = new ArrayDeque<>();
		queue.add(new Point(x, y));
		while(!queue.isEmpty()) {
			final Point p = queue.peek();
			// Pixels are rechecked when dequeued, so duplicates queued by neighbours drop out
			// here.
			if(img.getRGB(p.x, p.y) == rgbTarget) {
				img.setRGB(p.x, p.y, rgbRepl);
				if(p.x < width_1) {
					queue.add(new Point(p.x + 1, p.y));
				}
				if(p.x > 0) {
					queue.add(new Point(p.x - 1, p.y));
				}
				if(p.y < height_1) {
					queue.add(new Point(p.x, p.y + 1));
				}
				// Rather than queueing the pixel above, the head point moves up and is reused,
				// climbing the column until it leaves the target colour or hits the top row.
				if(p.y > 0) {
					p.y--;
				} else {
					queue.remove();
				}
			} else {
				queue.remove();
			}
		}
	}
	
	public boolean animationRunning() {
		return animate;
	}	
	
	public String parseString(String toBeParsed) throws ParseException {
		return strEngine.parse(toBeParsed);
	}
	
	/**
	 * With width 800, height 600, scala 8, zoom 1, pixel (480, 300) becomes (10, 0).
	 */
	public Point2D.Double realToVirtual(Point p) {
		final double cx = img.getWidth() / 2;
		final double cy = img.getHeight() / 2;
		return new Point2D.Double((p.x - cx) / scala / zoom, (p.y - cy) / scala / zoom);
	}
	
	public Point virtualToReal(Point2D.Double p) {
		final int rx = (int)((p.x * scala * zoom) + img.getWidth() / 2.0);
		final int ry = (int)((p.y * scala * zoom) + img.getHeight() / 2.0);
		return new Point(rx, ry);
	}
	
	public int virtualToReal(double dist) {
		return (int)(dist * scala * zoom);
	}
	
	public void setVirtualPosition(Point2D.Double p) {
		posX = (int)((p.x * scala * zoom) + img.getWidth() / 2.0);
		posY = (int)((p.y * scala * zoom) + img.getHeight() / 2.0);
	}
	
	public Point2D.Double getVirtualPosition() {
		final double cx = img.getWidth() / 2;
		final double cy = img.getHeight() / 2;
		return new Point2D.Double((posX - cx) / scala / zoom, (posY - cy) / scala / zoom);
	}
	
	/**
	 * Slider 50 gives factor 1, 100 gives 2, 25 gives 0.5.
	 */
	public void setZoom(int zoom) {
		this.zoom = 1 + (zoom - 50) / 50d;
	}

	public Graphics2D getGraphics() {
		return graphics;
	}

	public P2Rectangle getBounds() {
		return p2r;
	}
}
