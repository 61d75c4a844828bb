package unnamed;

import java.util.ArrayList;

/**
 * Works out the latest and earliest positions across runs linked by edges with margins.
 * instanceCount counts every construction.
 */
public class LayoutGraphSolver {
   public static int instanceCount = 0;
   public LayoutManagerBase owner = null;
   public ArrayList<LayoutManagerBase> nodes = new ArrayList<LayoutManagerBase>();

   public LayoutGraphSolver(LayoutManagerBase run, int direction) {
      ++instanceCount;
      this.owner = run;
   }

   /**
    * Takes the minimum over edges into other runs. An endpoint returns startTime unchanged. The
    * recursion has no visited set, so it ends only if the edges form no cycle.
    */
   public final long computeLatest(OrientedLayoutHelper node, long startTime) {
      LayoutManagerBase run = node.owner;
      if(run instanceof LayoutEndpoint) {
         return startTime;
      } else {
         int edgeCount = node.edges.size();
         long result = startTime;

         for(int i = 0; i < edgeCount; ++i) {
            LayoutEdge edge = node.edges.get(i);
            if(edge instanceof OrientedLayoutHelper) {
               OrientedLayoutHelper target = (OrientedLayoutHelper)edge;
               if(target.owner != run) {
                  result = Math.min(result, this.computeLatest(target, target.margin + startTime));
               }
            }
         }

         // At a run's end node, it also steps back by the run's length to its start. For example,
         // startTime 100 and length 30 give position 70, and the result is at most 70 minus the
         // start's margin.
         if(node == run.end) {
            long length = run.getLength();
            OrientedLayoutHelper start = run.start;
            long position = startTime - length;
            result = Math.min(Math.min(result, this.computeLatest(start, position)), position - run.start.margin);
         }

         return result;
      }
   }

   /**
    * The mirror of computeLatest: it takes the maximum, and the same acyclic rule applies.
    */
   public final long computeEarliest(OrientedLayoutHelper node, long startTime) {
      LayoutManagerBase run = node.owner;
      if(run instanceof LayoutEndpoint) {
         return startTime;
      } else {
         int edgeCount = node.edges.size();
         long result = startTime;

         for(int i = 0; i < edgeCount; ++i) {
            LayoutEdge edge = node.edges.get(i);
            if(edge instanceof OrientedLayoutHelper) {
               OrientedLayoutHelper target = (OrientedLayoutHelper)edge;
               if(target.owner != run) {
                  result = Math.max(result, this.computeEarliest(target, target.margin + startTime));
               }
            }
         }

         // At a run's start node, it also steps forward by the length. For example, startTime 10
         // and length 30 give 40, and the end node is then evaluated from there.
         if(node == run.start) {
            long length = run.getLength();
            OrientedLayoutHelper end = run.end;
            long position = startTime + length;
            result = Math.max(Math.max(result, this.computeEarliest(end, position)), position - run.end.margin);
         }

         return result;
      }
   }

}
