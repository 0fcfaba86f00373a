package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SmilePicker extends BaseScreen {
   private Layout smileGrid;
   private Label caption;
   public String smileCode = null;

   public SmilePicker() {
      MainScreenController.getOrCreateCommandBar(-11);
      int count;
      int root = StringUtils.intSqrt(count = ColorUtil.count());
      // a roughly square grid large enough for every smiley
      int columns = root;
      if (root * root < count) {
         columns++;
      }

      int rows = (count + (columns - 1)) / columns;
      Layout content;
      (content = new Layout(new int[]{Layout.FIT}, new int[]{Layout.FIT, Layout.FIT})).setFocusable(false);
      Font2 font = StringResources.getFont(3);
      this.smileGrid = new Layout(Layout.filled(columns, 0), Layout.filled(rows, 0));
      this.smileGrid.setFocusable(false);
      this.smileGrid.setPadding(5, 5, 5, 5);
      this.smileGrid.scrollable = true;
      this.smileGrid.setStretch(true);
      this.smileGrid.setAlign(Graphics.HCENTER | Graphics.VCENTER);
      this.smileGrid.setCentered(true);
      this.smileGrid.bgColor = 2839927;
      this.smileGrid.setListener(this);

      for(int i = 0; i < count; ++i) {
         Label smile;
         (smile = new Label(new StringBuffer().append("").append((char)('\uf020' + i)).toString())).setAlign(Graphics.HCENTER | Graphics.VCENTER);
         smile.setFont(font);
         // Smileys are placed row by row: with 4 columns, smiley 5 lands in column 1, row 1.
         int column = i % this.smileGrid.dims.columns();
         int row = i / this.smileGrid.dims.columns();
         this.smileGrid.getCell(column, row).setId(i);
         this.smileGrid.getCell(column, row).setSelectable(true);
         this.smileGrid.place(smile, column, row);
      }

      this.caption = new Label((byte)0);
      this.caption.setAlign(Graphics.HCENTER);
      content.place(this.smileGrid, 0, 0);
      content.place(this.caption, 0, 1);
      this.autoLayout = false;
      this.setContent(content, "_picksmilecaption", 150, -11, true);
      this.relayout();
   }

   protected final void onSizeChanged(int width, int height) {
      Item2 viewport = (Item2)this.getContent();
      this.caption.setLocation(0, 0);
      int columns = this.smileGrid.dims.columns();
      int rows = this.smileGrid.dims.rows();
      int header = this.smileGrid.dims.hasHeader() ? 1 : 0;
      // Space not taken by cells in each direction: the grid's offset, header lines when the grid
      // has a header, and the gaps between cells. The height also counts the caption.
      int extraWidth = this.smileGrid.getX() + header * (columns + 1) + this.smileGrid.dims.columnStep() * (columns - 1);
      int extraHeight = this.smileGrid.getY() + header * (rows + 1) + this.smileGrid.dims.rowStep() * (rows - 1) + this.caption.getHeight();
      // square cells that fit the viewport
      int cellSize = Math.min((viewport.width - this.getX() - extraWidth) / columns, (viewport.height - this.getY() - extraHeight) / rows);
      // Cells are resized only when their size changed, judged by the width of column 0.
      if (this.smileGrid.getColumnWidth(0) != cellSize) {
         for(int i = 0; i < this.smileGrid.dims.columns(); ++i) {
            this.smileGrid.setColumnWidth(cellSize, i);
         }

         for(int i = 0; i < this.smileGrid.dims.rows(); ++i) {
            this.smileGrid.setRowHeight(cellSize, i);
         }
      }

      super.onSizeChanged(width, height);
   }

   protected final void onSelectIndex(int index) {
   }

   public final void onEvent(int command, Item2 source, Item2 target) {
      if (command == 11) {
         int id = this.smileGrid.getSelectedItem().getId();
         String text = null;
         // A negative id passes null to the caption.
         if (id >= 0) {
            text = ColorUtil.smileText((char)('\uf020' + id));
         }

         this.caption.setText(text);
      } else if (command != 7 && command != 10) {
         if (command == 8) {
            this.close(0);
         }
      } else {
         int id;
         // A selected cell without a smiley id leaves smileCode null but still closes with 1.
         if ((id = this.smileGrid.getSelectedItem().getId()) >= 0) {
            this.smileCode = ColorUtil.smileCode((char)('\uf020' + id));
         } else {
            this.smileCode = null;
         }

         System.out.println(new StringBuffer().append("smileVariant=").append(this.smileCode).toString());
         this.close(1);
      }

   }

   public final void onSpriteEvent(Sprite sprite) {
   }

   protected final boolean isTransparent() {
      return true;
   }

   public final void paint(Graphics graphics) {
      ScrollPane.drawBackground(graphics, this.getBackgroundColor());
      super.paint(graphics);
   }
}
